/*
 * Wraps the about dialog layout, a ScrollView root with an icon, a legal button and a version
 * text, in one object. Either inflate overload builds the tree from R.layout.fragment_dialog_about
 * and passes the root to bind. bind checks the three ids in order and throws on the first one it
 * cannot find, so a binding is never returned partly filled.
 */
package ar.com.dorderio.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorderio.mobile.R;

public final class FragmentDialogAboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView aboutIcon;

  @NonNull
  public final Button aboutLegalButton;

  @NonNull
  public final TextView aboutVersionName;

  private FragmentDialogAboutBinding(@NonNull ScrollView rootView, @NonNull ImageView aboutIcon,
      @NonNull Button aboutLegalButton, @NonNull TextView aboutVersionName) {
    this.rootView = rootView;
    this.aboutIcon = aboutIcon;
    this.aboutLegalButton = aboutLegalButton;
    this.aboutVersionName = aboutVersionName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that bind received, narrowed from the View type the interface
    // declares.
    return rootView;
  }

  @NonNull
  public static FragmentDialogAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below rather than here, so if it is true a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.fragment_dialog_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogAboutBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.about_icon;
      ImageView aboutIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboutIcon == null) {
        break missingId;
      }

      id = R.id.about_legal_button;
      Button aboutLegalButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutLegalButton == null) {
        break missingId;
      }

      id = R.id.about_version_name;
      TextView aboutVersionName = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersionName == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ScrollView; any other root type throws
      // here after all lookups pass.
      return new FragmentDialogAboutBinding((ScrollView) rootView, aboutIcon, aboutLegalButton,
          aboutVersionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
