/*
 * Binds the programs screen layout, a RelativeLayout root holding a progress bar and a
 * RecyclerView. inflate builds R.layout.fragment_programs and calls bind, which checks the two ids
 * in order. bind either returns a filled instance or throws a NullPointerException naming the
 * first id it could not find.
 */
package ar.com.dorderio.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorderio.mobile.R;

public final class FragmentProgramsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar programsProgress;

  @NonNull
  public final RecyclerView programsRecyclerView;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private FragmentProgramsBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar programsProgress, @NonNull RecyclerView programsRecyclerView) {
    this.rootView = rootView;
    this.programsProgress = programsProgress;
    this.programsRecyclerView = programsRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView call below instead of by the inflater, so parent
    // must be non-null when it is true.
    View root = inflater.inflate(R.layout.fragment_programs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramsBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.programs_progress;
      ProgressBar programsProgress = ViewBindings.findChildViewById(rootView, id);
      if (programsProgress == null) {
        break missingId;
      }

      id = R.id.programs_recycler_view;
      RecyclerView programsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (programsRecyclerView == null) {
        break missingId;
      }

      return new FragmentProgramsBinding((RelativeLayout) rootView, programsProgress,
          programsRecyclerView);
    }
    // For example, when programs_progress is missing the search stops there, so
    // programs_recycler_view is not checked and only programs_progress is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
