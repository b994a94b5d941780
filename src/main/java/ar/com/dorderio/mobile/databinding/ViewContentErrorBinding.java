/*
 * Wraps a layout whose root is also its only referenced view, so bind does no child lookup and
 * cannot fail on a missing id.
 */
package ar.com.dorderio.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ar.com.dorderio.mobile.R;

public final class ViewContentErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same LinearLayout instance as rootView; bind passes that one view for both fields.
   */
  @NonNull
  public final LinearLayout contentError;

  private ViewContentErrorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentError) {
    this.rootView = rootView;
    this.contentError = contentError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_content_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContentErrorBinding bind(@NonNull View rootView) {
    // Explicit null check, because no child lookup runs that would otherwise touch the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the view passed in is not a LinearLayout.
    LinearLayout rootView_ = (LinearLayout) rootView;

    return new ViewContentErrorBinding((LinearLayout) rootView, rootView_);
  }
}
