/*
 * Shows one news item fetched by id: a media pager at the top, then program, relative date, title,
 * subtitle and a body built from typed items, with a floating play button that starts embedded
 * YouTube playback for video pages. Each resume requests the item again; the response stores it,
 * logs a page view and fills the views and pager, and the pager's selection callback is then fired
 * by hand for the current page. Selecting a video page records its link and analytics data, then
 * either initializes the YouTube fragment or, once a player exists, cues the video directly. The
 * play button appears only when a video link is set, the scroll is near the top, and a player
 * exists and is not playing. Playback swaps the pager out for the player container, and pausing or
 * ending swaps it back.
 */
package ar.com.dorderio.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import ar.com.dorderio.mobile.AnalyticsManager;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.databinding.ViewNewsDetailImageBinding;
import ar.com.dorderio.mobile.databinding.ViewNewsDetailScriptBinding;
import ar.com.dorderio.mobile.databinding.ViewNewsDetailTextBinding;
import ar.com.dorderio.mobile.fragment.media.MediaYouTubeFragment;
import ar.com.dorderio.mobile.network.RequestEntityListener;
import ar.com.dorderio.mobile.network.RequestException;
import ar.com.dorderio.mobile.network.api.NewsApiClient;
import ar.com.dorderio.mobile.network.api.model.BodyItem;
import ar.com.dorderio.mobile.network.api.model.MediaItem;
import ar.com.dorderio.mobile.network.api.model.News;
import ar.com.dorderio.mobile.util.DimensUtils;
import ar.com.dorderio.mobile.util.ImageWrapper;
import ar.com.dorderio.mobile.util.OnPageChangeListener;
import ar.com.dorderio.mobile.util.TimeUtil;
import ar.com.dorderio.mobile.util.YouTubePlayerListener;
import ar.com.dorderio.mobile.view.adapter.MediaPagerAdapter;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewsDetailActivity extends BaseActivity implements YouTubePlayer.OnInitializedListener,
		MediaPagerAdapter.OnClickMediaPager {

	private static final String TAG = NewsDetailActivity.class.getSimpleName();

	/**
	 * Intent extra key under which newIntent stores the news id and onCreate reads it back.
	 */
	private static final String EXTRA_NEWS_ID = "ar.com.dorderio.mobile.activty.NewsDetailActivity.EXTRA_NEWS_ID";

	/**
	 * Request code passed to the YouTube error dialog when initialization fails with a
	 * user-recoverable error.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;

	/**
	 * A null newsId leaves the extra null, so onResume never requests the detail and the views
	 * stay as laid out.
	 */
	public static Intent newIntent(Context context, String newsId) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra(EXTRA_NEWS_ID, newsId);
		return intent;
	}

	private NewsApiClient mNewsApiClient;
	private String mNewsId;

	/**
	 * Null until the first successful response, so shareArticle does nothing before then.
	 */
	private News mNews;
	private View mNewsContainer;
	private ProgressBar mProgress;

	private ViewPager mViewPager;
	private MediaPagerAdapter mPagerAdapter;
	/**
	 * Handed to the adapter in onCreate and refilled in place by updateUI; the page listener reads
	 * positions from this same list.
	 */
	private List<MediaItem> mMediaItems;
	/**
	 * Kept so updateUI can invoke the selection callback by hand for the page shown first.
	 */
	private OnPageChangeListener mPageChangeListener;

	private View mVideoPlayerContainer;
	private View mNewsPagerContainer;
	private View mContentError;
	private FloatingActionButton mPlayButton;
	private YouTubePlayerSupportFragment mYoutubePlayerFragment;

	/**
	 * Tracks the player's fullscreen state so the back key leaves fullscreen instead of closing
	 * the screen.
	 */
	private boolean mIsFullscreen = false;
	/**
	 * Null until onInitializationSuccess assigns it; showPlayButton and onPause check it before
	 * use, and initializeStreaming uses it to choose between initializing and cueing directly.
	 */
	private YouTubePlayer mYouTubePlayer;

	/**
	 * Link of the video on the selected page, or null when that page is not a video or the video
	 * failed to load; null keeps the play button hidden and makes requestStreamingUrl a no-op.
	 */
	private String mStreamingUrl;
	/**
	 * Analytics payload for the current video, rebuilt on each video page selection and sent with
	 * start and stop events.
	 */
	private HashMap<String, String> mStreamingData;

	/**
	 * True while the scroll offset is within half of mScrollLimit; the play button only shows in
	 * that state.
	 */
	private boolean mScrollTop;
	private int mScrollLimit = 0;

	/**
	 * One listener serves as both the playback-event and the state-change listener, wired to the
	 * player in onInitializationSuccess.
	 */
	private YouTubePlayerListener mYouTubePlayerListener = new YouTubePlayerListener() {
		@Override
		public void onPlaying() {
			Log.d(TAG, "onPlaying");
			AnalyticsManager.getInstance().trackVideoStart(mStreamingData);
		}

		@Override
		public void onPaused() {
			Log.d(TAG, "onPaused");
			AnalyticsManager.getInstance().trackVideoStop(mStreamingData);

			// Muestro el boton de play para reiniciar el video
			showPlayButton();
			// Swaps the player container out for the pager again; the button shown above restarts
			// playback through its click handler.
			showVideoPlayer(false);
		}

		@Override
		public void onVideoEnded() {
			Log.d(TAG, "onVideoEnded");
			AnalyticsManager.getInstance().trackVideoStop(mStreamingData);

			// Muestro la info de la nota
			showVideoPlayer(false);
		}

		@Override
		public void onLoaded(String videoId) {
			Log.d(TAG, "onLoaded " + videoId);

			// Muestro el boton de play
			showPlayButton();
		}

		@Override
		public void onError(YouTubePlayer.ErrorReason reason) {
			Log.d(TAG, "onError " + reason.toString());

			// Si el video no se carga no muestro el boton de play
			mStreamingUrl = null;
			hidePlayButton();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_news_detail);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true); // back button
			getSupportActionBar().setDisplayShowTitleEnabled(false); // no text

			Drawable arrow = ContextCompat.getDrawable(this, R.drawable.arrow_back);
			arrow.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
			getSupportActionBar().setHomeAsUpIndicator(arrow);
		}

		// Youtube player
		mYoutubePlayerFragment = YouTubePlayerSupportFragment.newInstance();

		// The fragment is placed into its container now, but the player itself only exists after
		// initialize succeeds, which happens on the first video page selection.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.news_detail_player_container, mYoutubePlayerFragment);
		fragmentTransaction.commit();

		// These two containers are toggled as a pair by showVideoPlayer.
		mNewsPagerContainer = findViewById(R.id.news_detail_pager_container);
		mVideoPlayerContainer = findViewById(R.id.news_detail_player_container);

		mNewsApiClient = new NewsApiClient();
		mNewsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
		mNewsContainer = findViewById(R.id.news_detail_container);
		mProgress = findViewById(R.id.news_detail_progress);

		// MediaPager
		mMediaItems = new ArrayList<>();

		mViewPager = findViewById(R.id.news_detail_pager);
		mPagerAdapter = new MediaPagerAdapter(this, mMediaItems, this);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.addOnPageChangeListener(mPageChangeListener = new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);

				// Muestro el boton de play si el item es un video
				hidePlayButton();

				// Only type 2 (YouTube) is treated as a video. mNews is non-null here because the
				// pager items are only filled from it in updateUI, after setNews.
				MediaItem mediaItem = mMediaItems.get(position);
				if (mediaItem.getType() == 2) {
					mStreamingUrl = mediaItem.getLinkUrl();

					// A fresh map per selection, so analytics events for this video never carry
					// the previous page's link or title.
					mStreamingData = new HashMap<>();
					mStreamingData.put("videoURL", mediaItem.getLinkUrl() != null ? mediaItem.getLinkUrl() : "no-url");
					mStreamingData.put("newsTitle", mNews.getTitle() != null ? mNews.getTitle() : "no-title");

					// showPlayButton right after only takes effect once a player exists and is
					// idle; otherwise the button waits for onLoaded after the cue.
					initializeStreaming();
					showPlayButton();
				} else {
					// Clearing the link keeps showPlayButton from showing the button on non-video
					// pages, including when scrolling back to the top.
					mStreamingUrl = null;
				}
			}
		});

		CirclePageIndicator pagerIndicator = findViewById(R.id.news_detail_pager_indicator);
		pagerIndicator.setViewPager(mViewPager);
		pagerIndicator.setSnap(true);

		mContentError = findViewById(R.id.content_error);

		// Play button
		mPlayButton = findViewById(R.id.news_detail_play_button);
		// Hidden until a video is cued; showPlayButton decides when it may appear.
		mPlayButton.setVisibility(View.GONE);
		mPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Animamos el boton
				mPlayButton.hide(new FloatingActionButton.OnVisibilityChangedListener() {
					@Override
					public void onHidden(FloatingActionButton fab) {
						// Muestro el reproductor
						showVideoPlayer(true);
						mYouTubePlayer.play();
					}
				});
			}
		});

		// Scroll listener
		mScrollTop = true;
		mScrollLimit = DimensUtils.getScrollLimit(this, 16, 9);
		NestedScrollView scrollView = findViewById(R.id.news_detail_scroll_view);
		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Integer division: a limit of 600 or 601 gives 300, so offsets 0 to 300 allow the
				// button and 301 on hide it; showPlayButton still checks its other conditions.
				if (scrollY >= 0 && scrollY <= mScrollLimit / 2) {
					mScrollTop = true;
					showPlayButton();
				} else {
					mScrollTop = false;
					hidePlayButton();
				}
			}
		});
	}

	/**
	 * Exactly one of the two containers is visible after each call.
	 */
	private void showVideoPlayer(boolean showPlayer) {
		mNewsPagerContainer.setVisibility(showPlayer ? View.GONE : View.VISIBLE);
		mVideoPlayerContainer.setVisibility(showPlayer ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just the first, so returning to the screen reloads the item
		// and rebuilds body and pager.
		if (mNewsId != null) {
			requestNewsDetail();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		hidePlayButton();

		// The player does not exist yet if no video page was ever selected.
		if (mYouTubePlayer != null) {
			mYouTubePlayer.pause();
		}
	}

	/**
	 * Stores the item and records a page view with its title and link, using placeholder strings
	 * when either is null.
	 */
	private void setNews(News news) {
		mNews = news;

		// Tracker Pantalla noticia
		HashMap<String, String> data = new HashMap<>();
		data.put("noticia", mNews.getTitle() != null ? mNews.getTitle() : "no-title");
		data.put("url", mNews.getLinkUrl() != null ? mNews.getLinkUrl() : "no-url");
		AnalyticsManager.getInstance().trackPageView("Pantalla Noticia", data);
	}

	private void initializeStreaming() {
		Log.d(TAG, "initializeStreaming");

		// Initialization is asynchronous: the cue then happens in onInitializationSuccess, after
		// the page listener has already returned.
		if (mYouTubePlayer == null) {
			// Inicializamos la librería de Youtube
			mYoutubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
		} else {
			// Si está creado vamos directo por la url del video de streaming
			requestStreamingUrl();
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		Log.d(TAG, "onInitializationSuccess wasRestored " + wasRestored);

		// The same player is reused for every later video page.
		mYouTubePlayer = player;
		mYouTubePlayer.setPlaybackEventListener(mYouTubePlayerListener);
		mYouTubePlayer.setPlayerStateChangeListener(mYouTubePlayerListener);
		// Leaving fullscreen forces portrait; entering it leaves orientation to the player.
		mYouTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
			@Override
			public void onFullscreen(boolean fullscreen) {
				mIsFullscreen = fullscreen;
				if (!mIsFullscreen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});

		// Con el reproductor listo vamos por la url del video de streaming
		requestStreamingUrl();
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
		// Recoverable errors get the library's dialog; others show a toast with the reason
		// formatted into the error_player string.
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	private void requestStreamingUrl() {
		// cueVideo loads without playing, and the listener's onLoaded then brings up the play
		// button.
		if (mStreamingUrl != null) {
			// The video id is extracted from the full link by MediaYouTubeFragment.
			String videoId = MediaYouTubeFragment.getYouTubeId(mStreamingUrl);
			Log.d(TAG, "requestStreamingUrl videoId=" + videoId);
			mYouTubePlayer.cueVideo(videoId);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_article, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home is routed through onBackPressed, so it also exits fullscreen first.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;

		case R.id.action_share:
			shareArticle();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first drops out of fullscreen and restores portrait; only a second press leaves the
		// screen.
		if (mIsFullscreen) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mYouTubePlayer.setFullscreen(false);
		} else {
			super.onBackPressed();
		}
	}

	private void shareArticle() {
		if (mNews != null) {
			AnalyticsManager.getInstance().trackShare(null, mNews.getLinkUrl());

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			// The shared text is the item's link alone.
			sendIntent.putExtra(Intent.EXTRA_TEXT, mNews.getLinkUrl());
			startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
		}
	}

	private void requestNewsDetail() {
		Log.d(TAG, "requestNews");

		// Show progress
		showProgress(true);

		mNewsApiClient.getNewsDetail(this, mNewsId, new RequestEntityListener<News>() {
			@Override
			public void onResponse(News news) {
				Log.d(TAG, "requestNews onResponse " + news.toString());

				// Show content
				showProgress(false);
				showContentError(false);

				// The item must be stored before updateUI, which reads mNews and fills the list
				// the page listener depends on.
				setNews(news);
				updateUI();
			}

			@Override
			public void onError(RequestException exception) {
				Log.e(TAG, exception.getMessage());

				// Show content error
				showProgress(false);
				// On failure the error view replaces the content; an item loaded earlier stays in
				// mNews.
				showContentError(true);
			}
		});
	}

	/**
	 * showProgress and showContentError both toggle mNewsContainer, so the last one called decides
	 * its visibility.
	 */
	private void showProgress(boolean show) {
		mNewsContainer.setVisibility(show ? View.GONE : View.VISIBLE);
		mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void updateUI() {
		if (mNews != null) {
			// Layout view
			TextView program = findViewById(R.id.news_detail_program);
			TextView date = findViewById(R.id.news_detail_date);
			TextView title = findViewById(R.id.news_detail_title);
			TextView subtitle = findViewById(R.id.news_detail_subtitle);
			LinearLayout bodyContainer = findViewById(R.id.bodyContainer);

			// Update values
			program.setText(mNews.getProgramName());

			// A parsed timestamp shows as relative time at minute resolution, such as five minutes
			// ago; an unparseable value is shown as received.
			Date timestamp = TimeUtil.parseTimestamp(mNews.getTime());
			if (timestamp != null) {
				date.setText(DateUtils.getRelativeTimeSpanString(timestamp.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
			} else {
				date.setText(mNews.getTime());
			}

			title.setText(mNews.getTitle());

			subtitle.setText(mNews.getSubtitle());

			// The body is rebuilt from scratch on each load, so repeated resumes do not stack
			// duplicate views.
			bodyContainer.removeAllViews();
			for (BodyItem item : mNews.getBody()) {
				addBodyItem(bodyContainer, item);
			}

			// MediaPager
			mMediaItems.clear();
			mMediaItems.addAll(mNews.getMediaItems());
			mPagerAdapter.notifyDataSetChanged();
			// ViewPager reports no selection for the page it opens on
			if (!mMediaItems.isEmpty()) {
				mPageChangeListener.onPageSelected(mViewPager.getCurrentItem());
			}

		} else {
			showContentError(true);
		}
	}

	/**
	 * Text, image and script items each get their own view; other types are not shown.
	 */
	private void addBodyItem(LinearLayout bodyContainer, BodyItem item) {
		LayoutInflater inflater = getLayoutInflater();
		// Types match exact lowercase strings; text content is rendered as HTML, image content is
		// handed to ImageWrapper with the inflated view, and script views receive the whole item.
		if ("text".equals(item.getType())) {
			ViewNewsDetailTextBinding.inflate(inflater, bodyContainer, true).getRoot().setText(Html.fromHtml(item.getContent()));
		} else if ("imagen".equals(item.getType())) {
			ImageWrapper.load(this, item.getContent(), ViewNewsDetailImageBinding.inflate(inflater, bodyContainer, true).getRoot());
		} else if ("script".equals(item.getType())) {
			ViewNewsDetailScriptBinding.inflate(inflater, bodyContainer, true).getRoot().setBodyItem(item);
		}
	}

	private void showContentError(boolean show) {
		mContentError.setVisibility(show ? View.VISIBLE : View.GONE);
		mNewsContainer.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClickMedia(MediaItem mediaItem) {

	}

	private void showPlayButton() {
		// Before the player finishes initializing, or while it plays, this call does nothing even
		// on a video page.
		if (mStreamingUrl != null && mScrollTop && !mPlayButton.isShown() && mYouTubePlayer != null && !mYouTubePlayer.isPlaying()) {
			mPlayButton.show();
		}
	}

	private void hidePlayButton() {
		if (mPlayButton.isShown()) {
			mPlayButton.hide();
		}
	}

}
