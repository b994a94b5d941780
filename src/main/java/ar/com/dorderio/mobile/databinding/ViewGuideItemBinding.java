/*
 * Binds an item layout with a RelativeLayout root and two text children, one for the hour and one
 * for the title. The inflate overloads create the view and pass it to bind, which finds both
 * children by id and either builds the holder or throws an exception naming the missing id.
 */
package ar.com.dorderio.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorderio.mobile.R;

public final class ViewGuideItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView guideItemHour;

  @NonNull
  public final TextView guideItemTitle;

  private ViewGuideItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView guideItemHour,
      @NonNull TextView guideItemTitle) {
    this.rootView = rootView;
    this.guideItemHour = guideItemHour;
    this.guideItemTitle = guideItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout params to the inflater; addView attaches the root and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_guide_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGuideItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // guide_item_hour is checked before guide_item_title, so when both are missing only the hour
    // id is reported.
    missingId: {
      id = R.id.guide_item_hour;
      TextView guideItemHour = ViewBindings.findChildViewById(rootView, id);
      if (guideItemHour == null) {
        break missingId;
      }

      id = R.id.guide_item_title;
      TextView guideItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideItemTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new ViewGuideItemBinding((RelativeLayout) rootView, guideItemHour, guideItemTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
