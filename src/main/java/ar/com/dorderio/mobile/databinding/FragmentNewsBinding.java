/*
 * Provides typed access to the news screen views: two progress bars, a RecyclerView and a
 * SwipeRefreshLayout inside a RelativeLayout root. inflate builds R.layout.fragment_news and hands
 * the root to bind, which finds the four ids in order. bind returns a new instance only when all
 * four are present. A missing id stops the search at once and is reported by its resource name in
 * a NullPointerException.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorderio.mobile.R;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * newsListProgress and newsProgress are distinct views, bound from news_list_progress and
   * news_progress respectively.
   */
  @NonNull
  public final ProgressBar newsListProgress;

  @NonNull
  public final ProgressBar newsProgress;

  @NonNull
  public final RecyclerView newsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout newsSwipeLayout;

  private FragmentNewsBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar newsListProgress, @NonNull ProgressBar newsProgress,
      @NonNull RecyclerView newsRecyclerView, @NonNull SwipeRefreshLayout newsSwipeLayout) {
    this.rootView = rootView;
    this.newsListProgress = newsListProgress;
    this.newsProgress = newsProgress;
    this.newsRecyclerView = newsRecyclerView;
    this.newsSwipeLayout = newsSwipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout reference passed to bind, so changes made through it show in
    // the live view tree.
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. If attachToParent is true and
    // parent is null, addView below throws.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.news_list_progress;
      ProgressBar newsListProgress = ViewBindings.findChildViewById(rootView, id);
      if (newsListProgress == null) {
        break missingId;
      }

      id = R.id.news_progress;
      ProgressBar newsProgress = ViewBindings.findChildViewById(rootView, id);
      if (newsProgress == null) {
        break missingId;
      }

      id = R.id.news_recycler_view;
      RecyclerView newsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newsRecyclerView == null) {
        break missingId;
      }

      id = R.id.news_swipe_layout;
      SwipeRefreshLayout newsSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsSwipeLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout and fails with
      // ClassCastException otherwise.
      return new FragmentNewsBinding((RelativeLayout) rootView, newsListProgress, newsProgress,
          newsRecyclerView, newsSwipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
