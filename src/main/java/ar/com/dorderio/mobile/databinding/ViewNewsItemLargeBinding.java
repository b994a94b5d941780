/*
 * Binds the larger item layout: seven children (an image, program, subtitle, time and title texts,
 * a share button and a video badge) are found by id and held with the LinearLayout root. It uses
 * the same ids as the smaller item binding for image, time, title and badge, and adds program,
 * subtitle and share button. As elsewhere, bind returns a holder only after every lookup succeeds
 * and otherwise throws, naming the first missing id.
 */
package ar.com.dorderio.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorderio.mobile.R;

public final class ViewNewsItemLargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView newsItemImage;

  @NonNull
  public final TextView newsItemProgram;

  /**
   * Typed as ImageButton; a layout that puts another widget type under news_item_share_button
   * fails with ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final ImageButton newsItemShareButton;

  @NonNull
  public final TextView newsItemSubtitle;

  @NonNull
  public final TextView newsItemTime;

  @NonNull
  public final TextView newsItemTitle;

  @NonNull
  public final ImageView newsItemVideoBadge;

  private ViewNewsItemLargeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView newsItemImage, @NonNull TextView newsItemProgram,
      @NonNull ImageButton newsItemShareButton, @NonNull TextView newsItemSubtitle,
      @NonNull TextView newsItemTime, @NonNull TextView newsItemTitle,
      @NonNull ImageView newsItemVideoBadge) {
    this.rootView = rootView;
    this.newsItemImage = newsItemImage;
    this.newsItemProgram = newsItemProgram;
    this.newsItemShareButton = newsItemShareButton;
    this.newsItemSubtitle = newsItemSubtitle;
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
  public static ViewNewsItemLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewsItemLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout params here; addView attaches the root and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_news_item_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewsItemLargeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // Seven checks run in the order of the fields; for example, if only the subtitle and the badge
    // are missing, the exception names news_item_subtitle, the fourth check, and the badge is
    // never looked up.
    missingId: {
      id = R.id.news_item_image;
      ImageView newsItemImage = ViewBindings.findChildViewById(rootView, id);
      if (newsItemImage == null) {
        break missingId;
      }

      id = R.id.news_item_program;
      TextView newsItemProgram = ViewBindings.findChildViewById(rootView, id);
      if (newsItemProgram == null) {
        break missingId;
      }

      id = R.id.news_item_share_button;
      ImageButton newsItemShareButton = ViewBindings.findChildViewById(rootView, id);
      if (newsItemShareButton == null) {
        break missingId;
      }

      id = R.id.news_item_subtitle;
      TextView newsItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (newsItemSubtitle == null) {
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
      return new ViewNewsItemLargeBinding((LinearLayout) rootView, newsItemImage, newsItemProgram,
          newsItemShareButton, newsItemSubtitle, newsItemTime, newsItemTitle, newsItemVideoBadge);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
