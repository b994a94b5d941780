/*
 * Holds typed references to the views of the hidden debug info dialog: two info texts, a user id
 * text and two buttons under a LinearLayout root. inflate builds
 * R.layout.fragment_dialog_hidden_debug_info and defers to bind, which resolves the five ids one
 * after another. bind builds the instance only when none of them is missing. The first id not
 * found is turned into its resource name and reported through a NullPointerException, and later
 * ids are not checked.
 */
package ar.com.dorderio.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorderio.mobile.R;

public final class FragmentDialogHiddenDebugInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appNameVersion;

  @NonNull
  public final TextView buildNumberBuildDate;

  @NonNull
  public final Button idButtonCopyId;

  @NonNull
  public final Button idButtonOk;

  @NonNull
  public final TextView userId;

  /**
   * Each argument comes from a lookup in bind that was already checked for null.
   */
  private FragmentDialogHiddenDebugInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appNameVersion, @NonNull TextView buildNumberBuildDate,
      @NonNull Button idButtonCopyId, @NonNull Button idButtonOk, @NonNull TextView userId) {
    this.rootView = rootView;
    this.appNameVersion = appNameVersion;
    this.buildNumberBuildDate = buildNumberBuildDate;
    this.idButtonCopyId = idButtonCopyId;
    this.idButtonOk = idButtonOk;
    this.userId = userId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogHiddenDebugInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogHiddenDebugInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root rather than parent, which is what
    // bind needs. The optional attach below then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_hidden_debug_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogHiddenDebugInfoBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.app_name_version;
      TextView appNameVersion = ViewBindings.findChildViewById(rootView, id);
      if (appNameVersion == null) {
        break missingId;
      }

      id = R.id.build_number_build_date;
      TextView buildNumberBuildDate = ViewBindings.findChildViewById(rootView, id);
      if (buildNumberBuildDate == null) {
        break missingId;
      }

      id = R.id.id_button_copy_id;
      Button idButtonCopyId = ViewBindings.findChildViewById(rootView, id);
      if (idButtonCopyId == null) {
        break missingId;
      }

      id = R.id.id_button_ok;
      Button idButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (idButtonOk == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      // For example, if only user_id is missing, the four earlier lookups succeed and the fifth
      // breaks out, so the message names user_id and this line is not reached.
      return new FragmentDialogHiddenDebugInfoBinding((LinearLayout) rootView, appNameVersion,
          buildNumberBuildDate, idButtonCopyId, idButtonOk, userId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
