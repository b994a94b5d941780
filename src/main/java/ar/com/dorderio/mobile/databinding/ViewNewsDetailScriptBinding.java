/*
 * Binds a layout whose root is a ScriptView with no referenced children, so binding comes down to
 * a null check and a cast, and getRoot returns that view typed as ScriptView.
 */
package ar.com.dorderio.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.view.ScriptView;

public final class ViewNewsDetailScriptBinding implements ViewBinding {
  @NonNull
  private final ScriptView rootView;

  private ViewNewsDetailScriptBinding(@NonNull ScriptView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScriptView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsDetailScriptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewsDetailScriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout params here; addView attaches the root and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_news_detail_script, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewsDetailScriptBinding bind(@NonNull View rootView) {
    // Explicit null check, because no child lookup runs that would otherwise touch the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the view passed in is not a ScriptView.
    ScriptView rootView_ = (ScriptView) rootView;

    return new ViewNewsDetailScriptBinding(rootView_);
  }
}
