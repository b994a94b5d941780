/*
 * Turns the programs grid item layout into typed references to its root, image and title. Both
 * inflate overloads load the layout without attaching it, optionally add it to the parent, and
 * then pass the root to bind. bind looks up the two children and wraps them with the root, so
 * callers that already hold an inflated view get the same lookup and checks.
 */
package ar.com.dorderio.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorderio.mobile.R;

public final class ViewProgramsGridItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView programsGridItemImage;

  @NonNull
  public final TextView programsGridItemTitle;

  private ViewProgramsGridItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView programsGridItemImage, @NonNull TextView programsGridItemTitle) {
    this.rootView = rootView;
    this.programsGridItemImage = programsGridItemImage;
    this.programsGridItemTitle = programsGridItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgramsGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgramsGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view by hand makes inflate return the
    // item's own root instead of the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.view_programs_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgramsGridItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to the error path with id still holding the ID
    // that was not found. For example, if the image is found but the title is not, id is the
    // title's ID when the message is built.
    missingId: {
      id = R.id.programs_grid_item_image;
      ImageView programsGridItemImage = ViewBindings.findChildViewById(rootView, id);
      if (programsGridItemImage == null) {
        break missingId;
      }

      id = R.id.programs_grid_item_title;
      TextView programsGridItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (programsGridItemTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ViewProgramsGridItemBinding((RelativeLayout) rootView, programsGridItemImage,
          programsGridItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
