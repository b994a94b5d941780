/*
 * Shows a paged news list with pull-to-refresh and endless scrolling, and opens the detail
 * activity for a tapped item's id. onCreateView creates the API client, the empty list and the
 * progress and swipe views, and onViewCreated wires the list and requests the first page. A
 * first-page response, from the initial load or a refresh, clears the list and rebuilds the layout
 * manager with a fresh scroll listener; later pages come from the listener's onLoadMore and are
 * appended. After every response or error, the error view shows only if the list is empty.
 */
package ar.com.dorderio.mobile.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ar.com.dorderio.mobile.AnalyticsManager;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.activity.NewsDetailActivity;
import ar.com.dorderio.mobile.network.RequestEntityListListener;
import ar.com.dorderio.mobile.network.RequestException;
import ar.com.dorderio.mobile.network.api.NewsApiClient;
import ar.com.dorderio.mobile.network.api.model.News;
import ar.com.dorderio.mobile.util.EndlessScrollListener;
import ar.com.dorderio.mobile.view.adapter.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment implements NewsAdapter.OnNewsItemSelectedListener {
  private static final String TAG = "NewsFragment";

  private NewsApiClient mNewsApiClient;

  private List<News> mNews;
  private NewsAdapter mNewsAdapter;
  private View mContentError;
  private RecyclerView mNewsRecyclerView;

  /**
   * Progress indicator for the initial load
   */
  private ProgressBar mNewsProgress;

  /**
   * Progress indicator for end of each page
   */
  private ProgressBar mNewsListProgress;

  private SwipeRefreshLayout mSwipeLayout;

  /**
   * First page of the news feed
   */
  private static final int NEWS_START_PAGE = 1;

  public NewsFragment() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_news, container, false);

    mNewsApiClient = new NewsApiClient();
    mNews = new ArrayList<>();

    mNewsProgress = view.findViewById(R.id.news_progress);
    mNewsListProgress = view.findViewById(R.id.news_list_progress);
    mSwipeLayout = view.findViewById(R.id.news_swipe_layout);
    mSwipeLayout.setColorSchemeResources(R.color.colorAccent);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mNewsRecyclerView = view.findViewById(R.id.news_recycler_view);
    mNewsRecyclerView.setHasFixedSize(true);
    setupLayoutManager();

    // The adapter holds mNews itself; responses change that list in place and then notify the
    // adapter.
    mNewsAdapter = new NewsAdapter(getActivity(), mNews, NewsAdapter.LAYOUT_SIZE_BIG, this);
    mNewsRecyclerView.setAdapter(mNewsAdapter);

    mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        requestNews(NEWS_START_PAGE);
      }
    });

    mContentError = view.findViewById(R.id.content_error);

    requestNews(NEWS_START_PAGE);
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsManager.getInstance().trackPageView("Pantalla #ENAMERICA", "https://www.tvchannel.example/contenidos/noticias.html");
  }

  private void requestNews(final int page) {
    Log.d(TAG, "requestNews");
    // The full-size loader shows only while the list is empty; later pages use mNewsListProgress
    // through onBottomReached.
    mNewsProgress.setVisibility(mNews.size() == 0 ? View.VISIBLE : View.GONE);

    /**
     * Request the given news page; the first page indicates that we are refreshing
     * the list, and clears the current dataset for the refresh
     */
    mNewsApiClient.getNews(getActivity(), page, new RequestEntityListListener<News>() {
      @Override
      public void onResponse(List<News> news) {
        Log.d(TAG, "requestNews onResponse " + news.size() + " results");
        // A first-page result clears the list and replaces the layout manager so the endless
        // listener starts counting pages again.
        if (page == NEWS_START_PAGE) {
          // Clean dataset to populate the result
          mNews.clear();
          // Reset the scroll listener only in page refresh
          // It's necessary to dispatch the event in the LayoutManager
          setupLayoutManager();
        }

        // Results are appended in the order received, with no check for duplicates.
        mNews.addAll(news);
        mNewsAdapter.notifyDataSetChanged();

        mNewsProgress.setVisibility(View.GONE);
        mSwipeLayout.setRefreshing(false);
        showContentError(mNews.size() == 0);
      }

      @Override
      public void onError(RequestException e) {
        Log.e(TAG, e.getMessage());
        // A failure keeps the items already shown; the error view appears only if there are none.
        mNewsProgress.setVisibility(View.GONE);
        mSwipeLayout.setRefreshing(false);
        showContentError(mNews.size() == 0);
      }
    });
  }

  /**
   * Each call creates a new LinearLayoutManager and hands that same instance to the
   * EndlessScrollListener, which decides when to load and which page number to pass to onLoadMore.
   */
  private void setupLayoutManager() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    mNewsRecyclerView.setLayoutManager(linearLayoutManager);
    mNewsRecyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
      @Override public void onLoadMore(int page) {
        Log.d(TAG, "onLoadMore");
        requestNews(page);
      }

      @Override
      public void onBottomReached(boolean visibility) {
        Log.d(TAG, "onBottomReached " + visibility);
        // Toggles the small loader at the end of the list while a further page is awaited.
        mNewsListProgress.setVisibility(visibility ? View.VISIBLE : View.GONE);
      }
    });
  }

  @Override
  public void onNewsItemSelected(int position) {
    // Negative positions, such as RecyclerView.NO_POSITION (-1), open nothing.
    if (position >= 0) {
      startActivity(NewsDetailActivity.newIntent(getActivity(), mNews.get(position).getId()));
    }
  }

  private void showContentError(boolean visibility) {
    // mContentError is looked up in onViewCreated, so this must not run before the view exists.
    mContentError.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }
}
