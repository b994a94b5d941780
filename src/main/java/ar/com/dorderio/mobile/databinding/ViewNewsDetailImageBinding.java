/*
 * Binds a layout that is a single ImageView, so the holder keeps only that root and getRoot
 * returns it typed as ImageView.
 */
package ar.com.dorderio.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ar.com.dorderio.mobile.R;

public final class ViewNewsDetailImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ViewNewsDetailImageBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsDetailImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewsDetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout params here; addView attaches the root and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_news_detail_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewsDetailImageBinding bind(@NonNull View rootView) {
    // Explicit null check, because no child lookup runs that would otherwise touch the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the view passed in is not an ImageView.
    ImageView rootView_ = (ImageView) rootView;

    return new ViewNewsDetailImageBinding(rootView_);
  }
}
