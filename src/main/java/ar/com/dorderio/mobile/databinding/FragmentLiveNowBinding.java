/*
 * Binds the live-now screen layout: a RelativeLayout root with a player container, cover title and
 * progress views, a news swipe layout, a RecyclerView and an included error view. inflate builds
 * R.layout.fragment_live_now and passes the root to bind, which resolves ten ids in a fixed order.
 * The included error layout is found as a plain View and handed to ViewContentErrorBinding.bind,
 * so its binding object is stored instead of the raw view. The first id that cannot be found ends
 * the search with a NullPointerException naming it.
 */
package ar.com.dorderio.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorderio.mobile.R;

public final class FragmentLiveNowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding of the included error layout, so its child views are reached through
   * this object rather than through a field of the outer class.
   */
  @NonNull
  public final ViewContentErrorBinding error;

  /**
   * Uses the same id name, guide_recycler_view, as the field of the same name in
   * FragmentGuideBinding; each is looked up inside its own root.
   */
  @NonNull
  public final RecyclerView guideRecyclerView;

  @NonNull
  public final ProgressBar liveNowCoverProgress;

  @NonNull
  public final TextView liveNowCoverTitle;

  @NonNull
  public final LinearLayout liveNowCoverTitleContainer;

  /**
   * The news area has two separate progress bars, bound from ids live_now_news_list_progress and
   * live_now_news_progress.
   */
  @NonNull
  public final ProgressBar liveNowNewsListProgress;

  @NonNull
  public final ProgressBar liveNowNewsProgress;

  @NonNull
  public final SwipeRefreshLayout liveNowNewsSwipeLayout;

  @NonNull
  public final FrameLayout liveNowPlayerContainer;

  @NonNull
  public final RelativeLayout liveNowSection;

  private FragmentLiveNowBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewContentErrorBinding error, @NonNull RecyclerView guideRecyclerView,
      @NonNull ProgressBar liveNowCoverProgress, @NonNull TextView liveNowCoverTitle,
      @NonNull LinearLayout liveNowCoverTitleContainer,
      @NonNull ProgressBar liveNowNewsListProgress, @NonNull ProgressBar liveNowNewsProgress,
      @NonNull SwipeRefreshLayout liveNowNewsSwipeLayout,
      @NonNull FrameLayout liveNowPlayerContainer, @NonNull RelativeLayout liveNowSection) {
    this.rootView = rootView;
    this.error = error;
    this.guideRecyclerView = guideRecyclerView;
    this.liveNowCoverProgress = liveNowCoverProgress;
    this.liveNowCoverTitle = liveNowCoverTitle;
    this.liveNowCoverTitleContainer = liveNowCoverTitleContainer;
    this.liveNowNewsListProgress = liveNowNewsListProgress;
    this.liveNowNewsProgress = liveNowNewsProgress;
    this.liveNowNewsSwipeLayout = liveNowNewsSwipeLayout;
    this.liveNowPlayerContainer = liveNowPlayerContainer;
    this.liveNowSection = liveNowSection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and makes it return the new root. The manual
    // addView below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_live_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveNowBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.error;
      // Typed as View because it is only the root of the included layout; its children are
      // resolved by the nested bind call below.
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // Runs before the remaining nine lookups, so any exception thrown inside the nested bind
      // propagates out of this method before any later id is checked.
      ViewContentErrorBinding binding_error = ViewContentErrorBinding.bind(error);

      id = R.id.guide_recycler_view;
      RecyclerView guideRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (guideRecyclerView == null) {
        break missingId;
      }

      id = R.id.live_now_cover_progress;
      ProgressBar liveNowCoverProgress = ViewBindings.findChildViewById(rootView, id);
      if (liveNowCoverProgress == null) {
        break missingId;
      }

      id = R.id.live_now_cover_title;
      TextView liveNowCoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveNowCoverTitle == null) {
        break missingId;
      }

      id = R.id.live_now_cover_title_container;
      LinearLayout liveNowCoverTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveNowCoverTitleContainer == null) {
        break missingId;
      }

      id = R.id.live_now_news_list_progress;
      ProgressBar liveNowNewsListProgress = ViewBindings.findChildViewById(rootView, id);
      if (liveNowNewsListProgress == null) {
        break missingId;
      }

      id = R.id.live_now_news_progress;
      ProgressBar liveNowNewsProgress = ViewBindings.findChildViewById(rootView, id);
      if (liveNowNewsProgress == null) {
        break missingId;
      }

      id = R.id.live_now_news_swipe_layout;
      SwipeRefreshLayout liveNowNewsSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveNowNewsSwipeLayout == null) {
        break missingId;
      }

      id = R.id.live_now_player_container;
      FrameLayout liveNowPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveNowPlayerContainer == null) {
        break missingId;
      }

      id = R.id.live_now_section;
      RelativeLayout liveNowSection = ViewBindings.findChildViewById(rootView, id);
      if (liveNowSection == null) {
        break missingId;
      }

      // binding_error is passed where the raw view would be, and the cast requires the root to be
      // a RelativeLayout.
      return new FragmentLiveNowBinding((RelativeLayout) rootView, binding_error, guideRecyclerView,
          liveNowCoverProgress, liveNowCoverTitle, liveNowCoverTitleContainer,
          liveNowNewsListProgress, liveNowNewsProgress, liveNowNewsSwipeLayout,
          liveNowPlayerContainer, liveNowSection);
    }
    // Example: if live_now_player_container is absent, the eight earlier lookups pass and id still
    // holds its value, so the message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
