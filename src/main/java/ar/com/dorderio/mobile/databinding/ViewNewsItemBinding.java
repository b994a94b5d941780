/*
 * Binds an item layout with a LinearLayout root, finding four children by id: an image, a time
 * text, a title text and a video badge image. Inflation and binding of an existing view meet in
 * bind, which checks the children one at a time and throws on the first that is absent. The
 * finished holder keeps them in final public fields for callers to read.
 */
package ar.com.dorderio.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorderio.mobile.R;

public final class ViewNewsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView newsItemImage;

  @NonNull
  public final TextView newsItemTime;

  @NonNull
  public final TextView newsItemTitle;

  /**
   * Required like every other child: a layout without news_item_video_badge makes bind throw
   * rather than leave this field null.
   */
  @NonNull
  public final ImageView newsItemVideoBadge;

  private ViewNewsItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView newsItemImage,
      @NonNull TextView newsItemTime, @NonNull TextView newsItemTitle,
      @NonNull ImageView newsItemVideoBadge) {
    this.rootView = rootView;
    this.newsItemImage = newsItemImage;
    this.newsItemTime = newsItemTime;
    this.newsItemTitle = newsItemTitle;
    this.newsItemVideoBadge = newsItemVideoBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout params here; addView attaches the root and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // Checked in the order image, time, title, badge; for example, a layout missing only the title
    // and the badge gets an exception naming news_item_title.
    missingId: {
      id = R.id.news_item_image;
      ImageView newsItemImage = ViewBindings.findChildViewById(rootView, id);
      if (newsItemImage == null) {
        break missingId;
      }

      id = R.id.news_item_time;
      TextView newsItemTime = ViewBindings.findChildViewById(rootView, id);
      if (newsItemTime == null) {
        break missingId;
      }

      id = R.id.news_item_title;
      TextView newsItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsItemTitle == null) {
        break missingId;
      }

      id = R.id.news_item_video_badge;
      ImageView newsItemVideoBadge = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoBadge == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ViewNewsItemBinding((LinearLayout) rootView, newsItemImage, newsItemTime,
          newsItemTitle, newsItemVideoBadge);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
