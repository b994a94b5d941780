/*
 * Shows one program's cover (image, title, subtitle and time range), read from a serialized
 * Program extra, above a paged list of its news. Pages come from NewsApiClient. Page 1, loaded on
 * create and on swipe refresh, replaces the list and installs a new scroll listener. Later pages,
 * requested by EndlessScrollListener, are appended. The large spinner appears only while the list
 * is empty, and the error view appears when a request ends with no items. Tapping an item opens
 * NewsDetailActivity by its id.
 */
package ar.com.dorderio.mobile.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ar.com.dorderio.mobile.AnalyticsManager;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.network.RequestEntityListListener;
import ar.com.dorderio.mobile.network.RequestException;
import ar.com.dorderio.mobile.network.api.NewsApiClient;
import ar.com.dorderio.mobile.network.api.model.News;
import ar.com.dorderio.mobile.network.api.model.Program;
import ar.com.dorderio.mobile.util.EndlessScrollListener;
import ar.com.dorderio.mobile.util.ImageWrapper;
import ar.com.dorderio.mobile.util.TimeUtil;
import ar.com.dorderio.mobile.view.adapter.NewsAdapter;
import ar.com.dorderio.mobile.view.decoration.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProgramActivity extends BaseActivity implements NewsAdapter.OnNewsItemSelectedListener {
    private static final String TAG = "ProgramActivity";
    private static final String URL_WEBSITE = "https://www.tv-channel.example/contenidos/programas.html";

    /**
     * Callers must put a Program here, because onCreate and onResume dereference it without a null
     * check.
     */
    public static final String EXTRA_PROGRAM = "ar.com.dorderio.mobile.activty.ProgramActivity.EXTRA_PROGRAM";

    /**
     * A request for this page replaces the list instead of appending to it.
     */
    private static final int NEWS_START_PAGE = 1;

    private ImageView mImage;
    private TextView mTitleText;
    private TextView mSubtitleText;
    private TextView mHourText;

    private Program mProgram;

    private ProgressBar mNewsProgress;
    private ProgressBar mNewsListProgress;
    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private List<News> mNews;
    private NewsAdapter mNewsAdapter;
    private NewsApiClient mNewsApiClient;

    private View mContentError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_program);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // The back arrow is tinted with the accent colour, and SRC_ATOP keeps its shape.
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.arrow_back);
            upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        mProgram = (Program) getIntent().getSerializableExtra(EXTRA_PROGRAM);

        mNewsApiClient = new NewsApiClient();

        mRecyclerView = findViewById(R.id.program_news_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));

        // The layout manager and the endless scroll listener are installed before the adapter is
        // set.
        setupLayoutManager();

        mNews = new ArrayList<>();
        mNewsAdapter = new NewsAdapter(this, mNews, NewsAdapter.LAYOUT_SIZE_SMALL, this);
        mNewsAdapter.setHeaderEnabled(true);
        mRecyclerView.setAdapter(mNewsAdapter);

        mNewsProgress = findViewById(R.id.program_news_progress);
        mNewsListProgress = findViewById(R.id.program_news_list_progress);
        mSwipeLayout = findViewById(R.id.program_news_swipe_layout);
        mSwipeLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh asks for page 1, so its results replace everything already shown.
                requestNews(NEWS_START_PAGE);
            }
        });

        mImage = findViewById(R.id.program_detail_image);
        ImageWrapper.load(this, mProgram.getImageUrl(), mImage);

        mTitleText = findViewById(R.id.program_cover_title);
        mTitleText.setText(mProgram.getTitle());
        mSubtitleText = findViewById(R.id.program_cover_subtitle);
        mSubtitleText.setText(mProgram.getSubtitle());
        mHourText = findViewById(R.id.program_cover_hour);
        // The time range is set only when both start and finish exist; otherwise the hour view
        // keeps its layout default.
        if (mProgram.getStart() != null && mProgram.getFinish() != null) {
            mHourText.setText(String.format(getString(R.string.program_time_label),
                    TimeUtil.formatCustomTime(mProgram.getStart()),
                    TimeUtil.formatCustomTime(mProgram.getFinish())));
        }

        mContentError = findViewById(R.id.content_error);
        requestNews(NEWS_START_PAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> params = new HashMap<>();
        // A null title is sent as "no-title" so that the analytics parameter is never null.
        params.put("programa", mProgram.getTitle() != null ? mProgram.getTitle() : "no-title");
        AnalyticsManager.getInstance().trackPageView("Pantalla Programa", URL_WEBSITE, params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow behaves like back and returns to the previous screen.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Also called on each page-1 response, giving the list a fresh LinearLayoutManager and a new
     * EndlessScrollListener bound to it.
     */
    private void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                Log.d(TAG, "onLoadMore");
                // The page number comes from EndlessScrollListener and is passed straight to the
                // API.
                requestNews(page);
            }

            @Override
            public void onBottomReached(boolean isVisible) {
                Log.d(TAG, "onBottomReached " + isVisible);
                // Toggles the footer spinner shown below the list while the bottom is visible.
                mNewsListProgress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void requestNews(final int page) {
        Log.d(TAG, "requestNews");
        // The large spinner shows only when nothing is listed yet; with items shown, the swipe or
        // footer spinner signals the load.
        mNewsProgress.setVisibility(mNews.size() == 0 ? View.VISIBLE : View.GONE);
        mNewsApiClient.getProgramNews(this, mProgram.getProgramId(), page, new RequestEntityListListener<News>() {
            @Override
            public void onResponse(List<News> news) {
                Log.d(TAG, "requestNews onResponse " + news.size() + " results");
                // For example, after three pages have been loaded, a refresh clears the list to
                // zero items and then holds only the new first page.
                if (page == NEWS_START_PAGE) {
                    mNews.clear();
                    setupLayoutManager();
                }
                mNews.addAll(news);
                mNewsAdapter.notifyDataSetChanged();
                mNewsProgress.setVisibility(View.GONE);
                mSwipeLayout.setRefreshing(false);

                // The error view shows only when the list is still empty, so a failed or empty
                // later page leaves earlier items visible.
                showContentError(mNews.size() == 0);
            }

            @Override
            public void onError(RequestException error) {
                Log.e(TAG, error.getMessage());
                mNewsProgress.setVisibility(View.GONE);
                mSwipeLayout.setRefreshing(false);

                // Same rule as for a response: existing items stay on screen after an error, and
                // the error view appears only if none exist.
                showContentError(mNews.size() == 0);
            }
        });
    }

    @Override
    public void onNewsItemSelected(int position) {
        // Negative positions are ignored; other positions index mNews directly, and the selected
        // item's id opens the detail screen.
        if (position >= 0) {
            startActivity(NewsDetailActivity.newIntent(this, mNews.get(position).getId()));
        }
    }

    private void showContentError(boolean visible) {
        mContentError.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
