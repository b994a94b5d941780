/*
 * Plays media and live streams for a screen through one shared player (CustomPlayer.instance),
 * which outlives this view, and keeps the overlay views in step with that player,
 * picture-in-picture and casting. play() goes one of two ways, depending on mIsStreamRequested.
 * While it is true, which is the starting value, play() resumes the player and asks the IMA SDK
 * for a live stream built from mStreamKey. IMA answers through the VideoStreamPlayer adapter's
 * loadUrl, which calls setStreamUrl and play() again, so the second call prepares that URL and
 * listens for ID3 user text. Player state events drive the buffering, playing and paused views and
 * the tracking calls, while EventBus messages and resetFragment rebuild the view when
 * picture-in-picture closes or is restored.
 */
package ar.com.dorderio.mobile.fragment.media;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ar.com.dorderio.mobile.AnalyticsManager;
import ar.com.dorderio.mobile.CustomPlayer;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.activity.PiPActivity;
import ar.com.dorderio.mobile.cast.CastHelper;
import ar.com.dorderio.mobile.databinding.ViewExoPlayerBinding;
import ar.com.dorderio.mobile.fragment.dialog.SimpleDialogFragment;
import ar.com.dorderio.mobile.network.api.model.MediaItem;
import ar.com.dorderio.mobile.network.api.model.MessageEvent;
import ar.com.dorderio.mobile.network.api.model.TrackingStreamingInfo;
import ar.com.dorderio.mobile.util.AudioFocusManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to audio focus, IMA ad events, IMA ad errors and ads-loaded events on its own behalf, so
 * these callbacks all arrive on this instance.
 */
public class MediaExoPlayerFragment extends Fragment implements AudioFocusManager.AudioFocusManagerListener, AdEvent.AdEventListener, AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener {
    /**
     * Argument keys, written by the newInstance factories and read back in onCreate; a bundle
     * holds either a media item or a live URL, and the still image URL in both cases.
     */
    private static final String MEDIA_ITEM = "mediaItem";
    private static final String LIVE_URL = "liveUrl";
    private static final String MEDIA_ITEM_DEFAULT_URL = "mediaItemDefaultUrl";

    private static final String LOG_TAG = "MediaExoPlayerFragment";
    /**
     * These views come from the inflated layout in onViewCreated, and a new view replaces them
     * each time resetFragment rebuilds the view.
     */
    View mExoDuration;
    View mExoPosition;
    ImageButton mFullscreenButton, mPipButton;
    View mPauseButton, mPlaybackProgress;
    private ViewExoPlayerBinding binding;
    private boolean mExoPlayerFullscreen;
    private Dialog mFullScreenDialog;
    private AudioFocusManager mAudioFocusManager;
    /**
     * Starts true and only videoIsPlaying clears it; videoIsBuffering uses it to keep the still
     * image over a live stream that has not played yet.
     */
    private boolean mIsStopped = true;
    private boolean isPlayingInChromecast;
    /**
     * Analytics properties for cast start and stop, built only when a media item exists; otherwise
     * they stay null.
     */
    private HashMap<String, String> mProperties;
    private Context mContext;
    /**
     * Wall-clock millisecond time at which buffering began; 0 means no interruption is open.
     * STATE_READY reports the gap in whole seconds and sets it back to 0.
     */
    private long mBufferingInterruptionStart = 0;
    /**
     * Static, so every instance shares it. onStart skips resetFragment while it is true,
     * resetFragment sets it, and startPiP clears it before the picture-in-picture activity opens.
     */
    public static boolean mWasPiPRestored = false;
    /**
     * Holds the pending delayed reveal of the PiP button, so that a newer reveal can cancel an
     * older one.
     */
    private Handler pipVisibilityHandler;
    /**
     * True from onResume until onStop; a PIP_RESTORED message rebuilds the view only inside that
     * window.
     */
    private boolean isFragmentActive = false;
    private MediaItem mMediaItem;
    private String mStillImageUrl;
    private String mLiveStreamingUrl;
    /**
     * Set by enableControls. While false, the control dispatcher drops seeks from the on-screen
     * controller, so ad breaks cannot be skipped that way.
     */
    private boolean mCanSeek;
    /**
     * When set, controller seeks and ID3 user text go here instead of straight to the player;
     * createAdsLoader installs one that forwards to IMA.
     */
    private VideoPlayerCallback mPlayerCallback;

    // AdsLoader fields
    private AdsLoader mAdsLoader;
    /**
     * Reused as the output holder for Timeline.getPeriod, so getCurrentPositionPeriod allocates no
     * new Period per call.
     */
    private Timeline.Period mPeriod = new Timeline.Period();
    private StreamDisplayContainer mDisplayContainer;
    private StreamManager mStreamManager;
    private ViewGroup mAdUiContainer;
    private ExoPlayerListener mExoPlayerListener;
    /**
     * The one metadata output this fragment has put on the shared player; play() swaps it and
     * onDestroy removes it.
     */
    private MetadataOutput mMetadataOutput;
    /**
     * Callbacks IMA registers through the VideoStreamPlayer adapter. The list is created only
     * together with an AdsLoader in onViewCreated, so it is null when the shared player was
     * already set to play.
     */
    private List<VideoStreamPlayer.VideoStreamPlayerCallback> mPlayerCallbacks;
    private ImaSdkFactory mSdkFactory;
    /**
     * Event key taken from a matching live URL in setLiveStreamingUrl; it stays null if no URL has
     * matched, and it goes into the IMA live stream request.
     */
    private String mStreamKey;
    /**
     * True means the next play() asks IMA for a stream; setStreamUrl makes it false so the next
     * play() prepares that URL instead, and that branch sets it true again.
     */
    private Boolean mIsStreamRequested = true;


    /**
     * No arguments are stored, so the media item, still image URL and live URL stay null until the
     * setters fill them.
     */
    static public MediaExoPlayerFragment newInstance() {
        return new MediaExoPlayerFragment();
    }
    /**
     * The media item goes in as a Serializable and onCreate casts it back to MediaItem.
     */
    static public MediaExoPlayerFragment newInstance(final MediaItem mediaItem, final String defaultImageUrl) {
        MediaExoPlayerFragment fragment = new MediaExoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MEDIA_ITEM, mediaItem);
        bundle.putString(MEDIA_ITEM_DEFAULT_URL, defaultImageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    static public MediaExoPlayerFragment newInstance(final String liveUrl, final String defaultImageUrl) {
        MediaExoPlayerFragment fragment = new MediaExoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LIVE_URL, liveUrl);
        bundle.putString(MEDIA_ITEM_DEFAULT_URL, defaultImageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only source errors are checked. The loop walks the cause chain from the source exception and
     * returns true if any link is a BehindLiveWindowException, which onPlayerError answers by
     * calling play() again.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keys are read one by one, so a bundle from either factory leaves the fields it does
        // not hold as null.
        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(MEDIA_ITEM)) {
                mMediaItem = (MediaItem) args.getSerializable(MEDIA_ITEM);
            }
            if (args.containsKey(MEDIA_ITEM_DEFAULT_URL)) {
                mStillImageUrl = args.getString(MEDIA_ITEM_DEFAULT_URL);
            }
            if (args.containsKey(LIVE_URL)) {
                mLiveStreamingUrl = args.getString(LIVE_URL);
            }
        }
        // Built here once while a context exists; onAdPeriodEnded may replace it later when
        // fullscreen is not showing.
        initFullscreenDialog();
        // Both focus callbacks of this fragment are empty, so focus is only requested and
        // released, in the play button handler and in stop().
        mAudioFocusManager = new AudioFocusManager(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        //setup Binding
        binding = ViewExoPlayerBinding.inflate(inflater, container, false);
        mContext = requireContext();
        if (mMediaItem != null) {
            // The analytics properties need the media item's link and title, so a live-only
            // fragment has none.
            mProperties = AnalyticsManager.buildProperties(mMediaItem.getLinkUrl(), false, mMediaItem.getTitleNews());
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFullscreenButton = view.findViewById(R.id.fullscreen);
        mPauseButton = view.findViewById(R.id.exo_pause);
        mExoPosition = view.findViewById(R.id.exo_position);
        mExoDuration = view.findViewById(R.id.exo_duration);
        mPipButton = view.findViewById(R.id.pipButton);
        mPlaybackProgress = view.findViewById(R.id.exo_progress);

        // Audio focus is asked for before play(), and the play button hides at once rather than
        // waiting for a state change.
        binding.playButton.setOnClickListener(v -> {
            mAudioFocusManager.requestFocus();
            binding.playButton.setVisibility(View.GONE);
            play();
        });

        mFullscreenButton.setOnClickListener(v -> {
            if (!mExoPlayerFullscreen)
                openFullscreenDialog();
            else
                closeFullscreenDialog();
        });


        mPipButton.setOnClickListener(v -> {
            // Needs an attached activity, and does nothing while the picture-in-picture activity
            // is already running.
            if (getActivity() != null && !PiPActivity.mIsActivityActive) {
                startPiP();
            }
        });

        // Every controller action passes through here. Play and pause reach the player directly,
        // seeks are filtered, and repeat, shuffle and stop return false without touching the
        // player.
        binding.playerView.setControlDispatcher(new ControlDispatcher() {
            @Override
            public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
                player.setPlayWhenReady(playWhenReady);
                return true;
            }

            @Override
            public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
                // A dropped seek still returns true. When a callback exists it decides the target,
                // for example snapping back to an unplayed ad cue point.
                if (mCanSeek) {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onSeek(windowIndex, positionMs);
                    } else {
                        player.seekTo(windowIndex, positionMs);
                    }
                }
                return true;
            }

            @Override
            public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
                return false;
            }

            @Override
            public boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled) {
                return false;
            }

            @Override
            public boolean dispatchStop(Player player, boolean reset) {
                return false;
            }
        });

        // The player is a process-wide singleton, so this view only attaches to it and adds its
        // own state listener; onDestroy removes that listener.
        CustomPlayer.instance.setupPlayer(getActivity());
        CustomPlayer.instance.mPlayer.addListener(mEventListener);

        // While the picture-in-picture activity is active this view is left without the player; a
        // PIP_DESTROYED message attaches it again.
        if (!PiPActivity.mIsActivityActive) {
            binding.playerView.setPlayer(CustomPlayer.instance.mPlayer);
        }
        binding.playerView.setUseController(true);
        binding.playerView.requestFocus();

        // IMA draws its ad UI into the player view itself.
        mAdUiContainer = binding.playerView;
        mSdkFactory = ImaSdkFactory.getInstance();

        // The AdsLoader is only created when the shared player is not already set to play.
        // Otherwise mAdsLoader stays null and requestAndPlayAds does nothing. The IMA callbacks
        // list is new only with a new AdsLoader, so a kept one keeps its callbacks.
        if (!CustomPlayer.instance.mPlayer.getPlayWhenReady()) {
            mPlayerCallbacks = new ArrayList<>();
            createAdsLoader();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // resetFragment sets mWasPiPRestored, so a later onStart does not reset the view again.
        if (!mWasPiPRestored) {
            resetFragment();
        }
        // Messages are received only between onStart and onStop, and they are delivered on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        isFragmentActive = false;
        // Local playback pauses when the screen stops unless the picture-in-picture activity is
        // playing the shared player.
        if (!PiPActivity.mIsActivityActive) {
            CustomPlayer.instance.mPlayer.setPlayWhenReady(false);
        }
        EventBus.getDefault().unregister(this);
    }

    public void play() {
        // The stream branch needs both a URL handed over through setStreamUrl and a non-null live
        // URL; any other call resumes and, if an AdsLoader exists, requests an IMA stream.
        if (!mIsStreamRequested && mLiveStreamingUrl != null) {
            final SimpleExoPlayer player = CustomPlayer.instance.mPlayer;
            // The stream is prepared again only when the player is not set to play or has gone
            // idle, so a stream that is already running is not restarted.
            if ((!player.getPlayWhenReady() || player.getPlaybackState() == Player.STATE_IDLE) && getActivity() != null) {
                CustomPlayer.instance.setupStreaming(getActivity(), mLiveStreamingUrl);
            }
            // The output of an earlier play() is replaced, so the shared player holds one for this
            // fragment.
            CustomPlayer.instance.mPlayer.removeMetadataOutput(mMetadataOutput);
            mMetadataOutput = new MetadataOutput() {
                @Override
                public void onMetadata(Metadata metadata) {
                    // Every entry is scanned, and only ID3 TXXX user-text frames are passed on,
                    // with their value, to the current callback.
                    for (int index = 0; index < metadata.length(); index++) {
                        Metadata.Entry entry = metadata.get(index);
                        if (entry instanceof TextInformationFrame) {
                            TextInformationFrame textInformationFrame = (TextInformationFrame) entry;
                            if ("TXXX".equals(textInformationFrame.id)) {
                                Log.d(LOG_TAG, "Received user text: " + textInformationFrame.value);
                                if (mPlayerCallback != null) {
                                    mPlayerCallback.onUserTextReceived(textInformationFrame.value);
                                }
                            }
                        }
                    }
                }
            };
            CustomPlayer.instance.mPlayer.addMetadataOutput(mMetadataOutput);
            CustomPlayer.instance.resume();
            // Set back to true so that the next plain play() goes through IMA unless a new URL is
            // handed over.
            mIsStreamRequested = true;
        } else {
            // With no AdsLoader, requestAndPlayAds does nothing, so this only resumes the player.
            CustomPlayer.instance.resume();
            requestAndPlayAds();
        }
    }

    public void seekTo(long positionMs) {
        CustomPlayer.instance.mPlayer.seekTo(positionMs);
    }

    public void seekTo(int windowIndex, long positionMs) {
        CustomPlayer.instance.mPlayer.seekTo(windowIndex, positionMs);
    }

    /**
     * Only stores the URL and arms the stream branch; the caller must call play() for it to load,
     * as loadUrl and onAdError do.
     */
    public void setStreamUrl(String url) {
        mLiveStreamingUrl = url;
        mIsStreamRequested = false;
    }

    /**
     * While the picture-in-picture activity is active the controller stays hidden even when enable
     * is true, but seeking is still turned on or off.
     */
    public void enableControls(boolean enable) {
        if (binding.playerView != null) {
            if (enable && !PiPActivity.mIsActivityActive) {
                binding.playerView.showController();
            } else {
                binding.playerView.hideController();
            }
            mCanSeek = enable;
        }
    }

    public void setVideoPlayerCallback(VideoPlayerCallback playerCallback) {
        mPlayerCallback = playerCallback;
    }

    /**
     * Gives the position inside the current period, not the window: the window position minus the
     * period's offset in that window. For example, 125000 ms with the period 5000 ms into the
     * window gives 120000 ms; an empty timeline returns the raw position.
     */
    public long getCurrentPositionPeriod() {
        SimpleExoPlayer player = CustomPlayer.instance.mPlayer;
        if (player == null) {
            return 0;
        }
        long position = player.getCurrentPosition();
        Timeline timeline = player.getCurrentTimeline();
        return !timeline.isEmpty() ? position - timeline.getPeriod(player.getCurrentPeriodIndex(), mPeriod).getPositionInWindowMs() : position;
    }

    /**
     * Passes on the player's duration as it is, which ExoPlayer reports as C.TIME_UNSET while it
     * is unknown.
     */
    public long getDuration() {
        SimpleExoPlayer player = CustomPlayer.instance.mPlayer;
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    @Override
    public void onResume() {
        isFragmentActive = true;
        super.onResume();
        // Hidden at first; enablePiPButton shows it again 3 seconds later.
        mPipButton.setVisibility(View.GONE);

        // With no cast session, any earlier cast state is cleared before the visibility checks
        // below read it.
        if (CastHelper.getCurrentCastSession(getActivity()) == null) {
            binding.playingInChromecast.setVisibility(View.GONE);
            isPlayingInChromecast = false;
        }

        if (PiPActivity.mIsPiPActive && !isPlayingInChromecast) {
            binding.stillImageView.setVisibility(View.GONE);
            mFullscreenButton.setVisibility(View.VISIBLE);
            binding.playButton.setVisibility(View.GONE);
        }

        if (PiPActivity.mIsActivityActive && !isPlayingInChromecast) {
            binding.playingPipContainer.setVisibility(View.VISIBLE);
        } else {
            binding.playingPipContainer.setVisibility(View.GONE);
        }

        SimpleExoPlayer player = CustomPlayer.instance.mPlayer;
        // The && groups bind tighter than ||, so the still image setup runs when there is no
        // player, or when a live URL is not set to play and the picture-in-picture activity is not
        // active.
        if (player == null || (mLiveStreamingUrl != null && !player.getPlayWhenReady()) && !PiPActivity.mIsActivityActive) {
            setupStreamingPlayer();
        } else {
            enablePiPButton();
            mFullscreenButton.setVisibility(View.VISIBLE);
            binding.stillImageView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The player is detached from the view and attached again so this view takes the surface
        // back from the closed picture-in-picture activity, then the controls and seeking are
        // turned back on.
        if (event.getMessage().equals(MessageEvent.PIP_DESTROYED)) {
            binding.playingPipContainer.setVisibility(View.GONE);
            binding.playerView.setPlayer(null);
            binding.playerView.hideController();
            binding.playerView.setPlayer(CustomPlayer.instance.mPlayer);
            enableControls(true);
            if (!mWasPiPRestored) {
                resetFragment();
            }
        } else if (event.getMessage().equals(MessageEvent.PIP_RESTORED)) {
            // A restore is handled only when a fragment manager still holds this fragment and it
            // is between onResume and onStop, since resetFragment needs the manager.
            if (getFragmentManager() != null && isFragmentActive) {
                mWasPiPRestored = true;
                resetFragment();
                mPipButton.setVisibility(View.GONE);
                enablePiPButton();
            }
        }
    }

    /**
     * Runs only on API 24 and later on devices that have the picture-in-picture feature. Each call
     * cancels any pending reveal and posts a new one, so the button appears 3000 ms after the last
     * call.
     */
    private void enablePiPButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                if (pipVisibilityHandler != null) {
                    pipVisibilityHandler.removeCallbacksAndMessages(null);
                }
                pipVisibilityHandler = new Handler(Looper.getMainLooper());
                pipVisibilityHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPipButton != null) {
                            mPipButton.setVisibility(View.VISIBLE);
                        }
                    }
                }, 3000);
            }
        }
    }

    /**
     * Shows the progress and time views and the still image while hiding the play button and
     * controller, for a player that is not playing yet.
     */
    private void setupStreamingPlayer() {
        mPlaybackProgress.setVisibility(View.VISIBLE);
        mExoPosition.setVisibility(View.VISIBLE);
        mExoDuration.setVisibility(View.VISIBLE);
        binding.playButton.setVisibility(View.GONE);
        binding.playerView.hideController();
        binding.stillImageView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the progress and time views' layout space while hiding them for a live
     * stream, which has no fixed position or length to show.
     */
    private void setupLiveStreamingPlayer() {
        mPlaybackProgress.setVisibility(View.INVISIBLE);
        mExoPosition.setVisibility(View.INVISIBLE);
        mExoDuration.setVisibility(View.INVISIBLE);
        binding.stillImageView.setVisibility(View.VISIBLE);
        binding.playButton.setVisibility(View.VISIBLE);
        if (isPlayingInChromecast) {
            showPlayingOnChromecastViews();
        }
    }

    /**
     * The shared player outlives this view, so the view's PlayerView lets go of it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.playerView.setPlayer(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared player outlives this fragment, so it lets go of the fragment's listener and
        // metadata output.
        if (CustomPlayer.instance.mPlayer != null) {
            CustomPlayer.instance.mPlayer.removeListener(mEventListener);
            CustomPlayer.instance.mPlayer.removeMetadataOutput(mMetadataOutput);
        }
    }

    /**
     * open and close of fullscreen call this listener without a null check, so it must be set
     * before the fullscreen button is used.
     */
    public void setExoPlayerListener(@NonNull ExoPlayerListener listener) {
        mExoPlayerListener = listener;
    }

    /**
     * Marks casting first, so onStartCast will not stop playback and post the PiP update again,
     * then pauses locally and shows a spinner over the still image.
     */
    public void onStartingCast() {
        isPlayingInChromecast = true;
        stop();
        binding.bufferingProgressBar.setVisibility(View.VISIBLE);
        showStillImage();
    }

    /**
     * When the cast starts without onStartingCast, local playback stops here and the PiP controls
     * are told to update.
     */
    public void onStartCast() {
        if (!isPlayingInChromecast) {
            stop();
            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_PIP_CONTROLS));
        }
        isPlayingInChromecast = true;
        AnalyticsManager.getInstance().trackCastStart(mProperties);
        showPlayingOnChromecastViews();
    }

    private void showPlayingOnChromecastViews() {
        binding.playingInChromecast.setVisibility(View.VISIBLE);
        binding.playButton.setVisibility(View.GONE);
        binding.bufferingProgressBar.setVisibility(View.GONE);
        binding.playingPipContainer.setVisibility(View.GONE);
        binding.playerView.showController();
    }

    /**
     * Gives back the play button, and shows the PiP container again if the picture-in-picture
     * activity is still running.
     */
    public void onStopCast() {
        isPlayingInChromecast = false;
        AnalyticsManager.getInstance().trackCastStop(mProperties);
        binding.playingInChromecast.setVisibility(View.GONE);
        binding.playButton.setVisibility(View.VISIBLE);
        if (PiPActivity.mIsActivityActive) {
            binding.playingPipContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With permission, controls are turned off on this view and the flag is cleared before the
     * activity opens, so its later restore counts as new. Without it, a dialog offers to open this
     * app's settings page.
     */
    private void startPiP() {
        if (PiPActivity.hasPiPPermission(getActivity())) {
            binding.playingPipContainer.setVisibility(View.VISIBLE);
            binding.playerView.setUseController(false);
            binding.playerView.hideController();
            mWasPiPRestored = false;
            Intent intent = new Intent(getActivity(), PiPActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else {
            SimpleDialogFragment.newInstance(2, getString(R.string.pip_disabled), getString(R.string.change_setting), new SimpleDialogFragment.OkCancelListener() {
                @Override
                public void onOkSelected() {
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package URI built from this app's package name opens that app's details
                    // screen.
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    startActivity(intent);
                }

                @Override
                public void onCancelSelected() {

                }
            }).show(getFragmentManager(), "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The image loads at once, so it works only while the view is bound.
     */
    public void setStillImageUrl(String url) {
        mStillImageUrl = url;
        showStillImage();
    }

    /**
     * The logo placeholder and error image are used only when there is no media item. A null or
     * empty URL skips loading and leaves the image view as it is.
     */
    private void showStillImage() {
        RequestOptions options = new RequestOptions().centerCrop();
        if (mMediaItem == null) {
            options.placeholder(R.drawable.logo).error(R.drawable.logo);
        }
        if (mStillImageUrl != null && !mStillImageUrl.equals("")) {
            Glide.with(getContext()).setDefaultRequestOptions(options).load(mStillImageUrl).into(binding.stillImageView);
        }
    }

    /**
     * Pausing leaves the player prepared. The screen may sleep again, and the still image covers
     * the video; this needs an attached activity.
     */
    public void stop() {
        mAudioFocusManager.leaveFocus();
        CustomPlayer.instance.pause();
        mIsStopped = true;
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding.stillImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGainedAudioFocus() {
        // Nothing to do in this case
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        // Nothing to do in this case
    }

    /**
     * Always returns false after stopping playback.
     */
    public boolean onBackPressed() {
        stop();
        return false;
    }

    private void initFullscreenDialog() {
        if (getContext() != null) {
            // Back inside the dialog first puts the player back into the fragment, then lets the
            // dialog handle back as usual.
            mFullScreenDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                @Override
                public void onBackPressed() {
                    if (mExoPlayerFullscreen) closeFullscreenDialog();

                    super.onBackPressed();
                }
            };
        }
    }

    private void openFullscreenDialog() {
        ((ViewGroup) binding.playerContainer.getParent()).removeView(binding.playerContainer);
        mFullScreenDialog.addContentView(binding.playerContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
        mExoPlayerListener.onFullscreen(true);
        // Landscape is forced while in fullscreen, and closeFullscreenDialog forces portrait
        // afterwards.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mFullscreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
    }

    private void closeFullscreenDialog() {
        ((ViewGroup) binding.playerContainer.getParent()).removeView(binding.playerContainer);
        // The container goes back as the last child of the binding's root view.
        binding.root.addView(binding.playerContainer);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        mExoPlayerListener.onFullscreen(false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mFullscreenButton.setImageResource(R.drawable.ic_fullscreen);
    }


    private void videoPlaybackEnded() {
        if (mExoPlayerListener != null) {
            mExoPlayerListener.onStop();
        }
        mIsStopped = true;
    }

    /**
     * Position, duration and progress views return only for on-demand media; a live stream keeps
     * them hidden.
     */
    private void videoIsPlaying() {
        mIsStopped = false;
        binding.stillImageView.setVisibility(View.GONE);
        if (mExoPlayerListener != null) {
            mExoPlayerListener.onStart();
        }
        binding.bufferingProgressBar.setVisibility(View.GONE);
        if (mLiveStreamingUrl == null) {
            mExoDuration.setVisibility(View.VISIBLE);
            mExoPosition.setVisibility(View.VISIBLE);
            mPlaybackProgress.setVisibility(View.VISIBLE);
        }
        mFullscreenButton.setVisibility(View.VISIBLE);
        enablePiPButton();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The pause button is hidden now and once more in a runnable posted to the calling thread's
     * looper, which runs after the current message.
     */
    private void videoIsBuffering() {
        binding.bufferingProgressBar.setVisibility(View.VISIBLE);
        mPauseButton.setVisibility(View.GONE);
        binding.playButton.setVisibility(View.GONE);
        if (mLiveStreamingUrl != null && mIsStopped) {
            binding.stillImageView.setVisibility(View.VISIBLE);
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mPauseButton != null) {
                    mPauseButton.setVisibility(View.GONE);
                }
            }
        });
        if (mExoPlayerListener != null) {
            mExoPlayerListener.onBuffering();
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * A live pause tells the host that playback stopped; an on-demand pause only hides the
     * controller in a posted runnable. Either way the play button returns unless
     * picture-in-picture is active.
     */
    private void videoIsPaused() {
        if (mLiveStreamingUrl != null) {
            if (mExoPlayerListener != null) {
                mExoPlayerListener.onStop();
            }
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (binding.playerView != null) {
                        binding.playerView.hideController();
                    }
                }
            });
        }
        if (!PiPActivity.mIsActivityActive) {
            binding.playButton.setVisibility(View.VISIBLE);
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Only state changes and errors do any work; the other callbacks are required by the interface
     * and left empty.
     */
    private Player.EventListener mEventListener = new Player.EventListener() {

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, @Player.TimelineChangeReason int reason) {

        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The shared player can still report after this fragment is removed, so nothing runs
            // unless the fragment is added.
            if (!isAdded()) { return; }
            // The spinner is hidden first and only the buffering case shows it again; STATE_IDLE
            // has no case and only gets this and the log line.
            binding.bufferingProgressBar.setVisibility(View.GONE);
            switch (playbackState) {
                case Player.STATE_READY: {
                    // READY is always tracked. Ready and set to play adds START and PLAYING; ready
                    // but paused adds PAUSE.
                    trackEvent(TrackingStreamingInfo.TRACKING_EVENT_READY);
                    if (playWhenReady) {
                        trackEvent(TrackingStreamingInfo.TRACKING_EVENT_START);
                        trackEvent(TrackingStreamingInfo.TRACKING_EVENT_PLAYING);
                        videoIsPlaying();
                    } else {
                        trackEvent(TrackingStreamingInfo.TRACKING_EVENT_PAUSE);
                        videoIsPaused();
                    }
                    if (mBufferingInterruptionStart > 0) {
                        // Integer division truncates, so buffering from 10000 ms to 13500 ms
                        // reports 3 seconds.
                        long duration = (System.currentTimeMillis() - mBufferingInterruptionStart) / 1000;
                        CustomPlayer.instance.trackBufferInterruptionEnded(duration);
                        mBufferingInterruptionStart = 0;
                    }
                    break;
                }
                case Player.STATE_BUFFERING: {
                    mBufferingInterruptionStart = System.currentTimeMillis();
                    CustomPlayer.instance.trackBufferInterruptionStarted();
                    videoIsBuffering();
                    break;
                }
                case Player.STATE_ENDED: {
                    trackEvent(TrackingStreamingInfo.TRACKING_EVENT_PAUSE);
                    videoPlaybackEnded();
                    break;
                }
            }
            Log.d(LOG_TAG, "playWhenReady: " + playWhenReady + ", PlaybackState: " + playbackState);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (mExoPlayerListener != null) {
                mExoPlayerListener.onStop();
            }
            // A null message or cause is sent as the text <empty>, so both keys are always
            // present.
            HashMap<String, String> hashMap = new HashMap<>();
            if (error.getMessage() == null) {
                hashMap.put("Error", "<empty>");
            } else {
                hashMap.put("Error", error.getMessage());
            }

            if (error.getCause() == null) {
                hashMap.put("Cause", "<empty>");
            } else {
                hashMap.put("Cause", error.getCause().toString());
            }
            AnalyticsManager.getInstance().trackOnPlayerError(hashMap);

            // play() takes the branch that mIsStreamRequested selects; with it true, the player
            // resumes and the IMA stream is requested again.
            if (isBehindLiveWindow(error)) {
                play();
            }
        }
    };

    public void setLiveStreamingUrl(String liveStreamingUrl) {
        // A null or empty URL only shows a toast; the stored URL and stream key are left as they
        // were.
        if (liveStreamingUrl == null || liveStreamingUrl.isEmpty()) {
            Toast.makeText(requireContext(), R.string.streaming_not_found, Toast.LENGTH_LONG).show();
        } else {
            mLiveStreamingUrl = liveStreamingUrl;
            // matches needs the whole URL to fit, then find fills group 1. For example,
            // event/ABC123/master.m3u8 at the end gives the stream key ABC123; a URL that does not
            // match keeps the earlier key.
            if (mLiveStreamingUrl.matches("https://dai.google.com/linear/hls/event/(.*)/master.m3u8")) {
                Pattern p = Pattern.compile("https://dai.google.com/linear/hls/event/(.*)/master.m3u8");
                Matcher m = p.matcher(mLiveStreamingUrl);
                if (m.find()) {
                    mStreamKey = m.group(1);
                }
            }
            setupLiveStreamingPlayer();
        }
    }

    /**
     * The event is reported before the branch below, so a START report still carries the old
     * sequence, which is then reset to 0 before periodic status tracking begins; PAUSE stops that
     * tracking.
     */
    public void trackEvent(String event) {
        Log.d(LOG_TAG, "trackEvent: " + event);
        CustomPlayer.instance.mTrackingInfo.setEvent(event);
        AnalyticsManager.getInstance().trackStreamingStatus(getActivity(), CustomPlayer.instance.mTrackingInfo);
        switch (event) {
            case TrackingStreamingInfo.TRACKING_EVENT_START : {
                CustomPlayer.instance.mTrackingInfo.setSequence(0);
                CustomPlayer.instance.startTrackingStatus();
                break;
            }
            case TrackingStreamingInfo.TRACKING_EVENT_PAUSE : {
                CustomPlayer.instance.stopTrackingStatus();
                break;
            }
        }
    }

    /**
     * Player type string handed to the IMA SDK settings.
     */
    private static final String PLAYER_TYPE = "DAIPlayer";
    /**
     * One content type only, so buildStreamRequest always builds a live request.
     */
    private enum ContentType {
        LIVE_HLS
    }

    private static final String TAG = "MediaExoPlayerFragment";
    private static final ContentType CONTENT_TYPE = ContentType.LIVE_HLS;
    private void enableWebViewDebugging() {
        // The application's debuggable flag bit is tested, so release builds are left unchanged.
        if ((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
    /**
     * Builds IMA around this fragment: its settings, a display container that drives the shared
     * player through the adapter and draws over mAdUiContainer, and a loader that reports to this
     * instance. It also replaces any VideoPlayerCallback set earlier.
     */
    private void createAdsLoader() {
        ImaSdkSettings settings = ImaSdkFactory.getInstance().createImaSdkSettings();
        settings.setLanguage("es");
        settings.setPlayerType(PLAYER_TYPE);
        // Only in a debuggable build; the setting applies to every WebView in the process, not
        // only the ones used by IMA.
        enableWebViewDebugging();
        mDisplayContainer = mSdkFactory.createStreamDisplayContainer();
        VideoStreamPlayer player = createVideoStreamPlayer();
        setVideoPlayerCallback(new VideoPlayerCallback() {
            @Override
            public void onUserTextReceived(String cuePoints) {
                // ID3 user text from the stream goes to every callback IMA has registered.
                for (VideoStreamPlayer.VideoStreamPlayerCallback callback :
                        mPlayerCallbacks) {
                    callback.onUserTextReceived(cuePoints);
                }
            }
            @Override
            public void onSeek(int windowIndex, long positionMs) {
                if (mStreamManager != null) {
                    // Stream time is in seconds and integer division drops the milliseconds. For
                    // example, seeking to 300999 ms looks up 300 s, and an unplayed cue point
                    // starting at 240.5 s moves the target to 240500 ms.
                    CuePoint previousCuePointForStreamTime = mStreamManager.getPreviousCuePointForStreamTime(positionMs / 1000);
                    if (previousCuePointForStreamTime != null && !previousCuePointForStreamTime.isPlayed()) {
                        // Calculate time of preceding ad cue point when user tried to seek over it
                        // Convert the ad cue point start time to milliseconds.
                        positionMs = (long) (previousCuePointForStreamTime.getStartTime() * 1000);
                    }
                }
                seekTo(windowIndex, positionMs);
            }
        });
        mDisplayContainer.setVideoStreamPlayer(player);
        mDisplayContainer.setAdContainer(mAdUiContainer);
        mAdsLoader = mSdkFactory.createAdsLoader(mContext, settings, mDisplayContainer);
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(this);
    }
    /**
     * Without an AdsLoader no stream is requested, and the stream arrives later through the
     * adapter's loadUrl.
     */
    public void requestAndPlayAds() {
        if (mAdsLoader != null) {
            mAdsLoader.requestStream(buildStreamRequest());
        }
    }
    private StreamRequest buildStreamRequest() {
        StreamRequest request = null;
        switch (CONTENT_TYPE) {
            case LIVE_HLS:
                // Live stream request.
                request = mSdkFactory.createLiveStreamRequest(mStreamKey, null);
                break;
            default:
                break;
        }
        return request;
    }
    /**
     * The adapter IMA uses to drive the shared player, with its URL loading, playback, callback,
     * ad break, seek and progress hooks.
     */
    private VideoStreamPlayer createVideoStreamPlayer() {
        return new VideoStreamPlayer() {
            @Override
            public void loadUrl(String url, List<HashMap<String, String>> list) {
                // The stream URL that IMA gives replaces the live URL, and play() then takes the
                // stream branch to prepare it; the header list is ignored.
                setStreamUrl(url);
                play();
            }
            @Override
            public void pause() {
                CustomPlayer.instance.pause();
            }
            @Override
            public void resume() {
                CustomPlayer.instance.resume();
            }
            @Override
            public void addCallback(VideoStreamPlayerCallback videoStreamPlayerCallback) {
                mPlayerCallbacks.add(videoStreamPlayerCallback);
            }
            @Override
            public void removeCallback(VideoStreamPlayerCallback videoStreamPlayerCallback) {
                mPlayerCallbacks.remove(videoStreamPlayerCallback);
            }
            @Override
            public void onAdBreakStarted() {
                if (CustomPlayer.instance.mPlayer != null) {
                    // Controls and seeking are turned off for the whole ad break and turned back
                    // on when it ends.
                    enableControls(false);
                }
                Log.d(TAG, "Ad Break Started\n");
            }
            @Override
            public void onAdBreakEnded() {
                if (CustomPlayer.instance.mPlayer != null) {
                    enableControls(true);
                }
                Log.d(TAG, "Ad Break Ended\n");
            }
            @Override
            public void onAdPeriodStarted() {
                Log.d(TAG, "Ad Period Started\n");
            }
            @Override
            public void onAdPeriodEnded()
            {
                Log.d(TAG, "Ad Period Ended\n");
                // A dialog that is showing is kept, so closing fullscreen still dismisses it.
                if (CustomPlayer.instance.mPlayer != null && !mExoPlayerFullscreen) {
                    initFullscreenDialog();
                }
            }
            @Override
            public void seek(long timeMs) {
                if (CustomPlayer.instance.mPlayer != null) {
                    seekTo(timeMs);
                    play();
                }
            }
            @Override
            public VideoProgressUpdate getContentProgress() {
                // IMA gets period-relative progress, so cue point times line up with positions
                // inside the current period.
                return new VideoProgressUpdate(getCurrentPositionPeriod(), getDuration());
            }
            @Override
            public int getVolume() {
                // A fixed volume of 100 is reported whatever the player's volume is.
                return 100;
            }
        };
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.d(TAG, String.format("Error: %s\n", adErrorEvent.getError().getMessage()));
        Log.d(TAG, "Playing fallback Url\n");
        // Falls back to the stored live URL, which at this point is still the original one unless
        // loadUrl has already replaced it, and play() prepares it directly with controls enabled.
        setStreamUrl(mLiveStreamingUrl);
        if (CustomPlayer.instance.mPlayer != null) {
            enableControls(true);
            play();
        }
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // Ad period start and end go to analytics; every other event type is only logged.
        switch (adEvent.getType()) {
            case AD_PROGRESS:
                Log.d(TAG, String.format("Event: %s\n", adEvent.getType()));
                break;
            case AD_PERIOD_STARTED:
                AnalyticsManager.getInstance().trackAdPeriodStarted();
                break;
            case AD_PERIOD_ENDED:
                AnalyticsManager.getInstance().trackAdPeriodEnded();
                break;
            default:
                Log.d(TAG, String.format("Event: %s\n", adEvent.getType()));
                break;
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance()
                .createAdsRenderingSettings();
        // An empty UI element set means IMA draws none of its own controls over the stream.
        adsRenderingSettings.setUiElements(Collections.emptySet());
        // The stream manager reports to this instance too; init starts it with the settings above.
        mStreamManager = adsManagerLoadedEvent.getStreamManager();
        mStreamManager.addAdErrorListener(this);
        mStreamManager.addAdEventListener(this);
        mStreamManager.init(adsRenderingSettings);
    }
    /**
     * Needs a non-null fragment manager. The flag is set at once, while the commits run later.
     */
    private void resetFragment() {
        // Detaching and attaching this fragment tears down and rebuilds its view, so onViewCreated
        // and onResume run again. It needs the fragment to still be held by a fragment manager.
        // Two transactions, as one that detaches and attaches the same fragment does nothing.
        getFragmentManager().beginTransaction().detach(this).commit();
        getFragmentManager().beginTransaction().attach(this).commit();
        mWasPiPRestored = true;
    }
    /**
     * Host hooks: onStop comes on playback end, a live pause and a player error; onFullscreen
     * comes on both fullscreen changes.
     */
    public interface ExoPlayerListener {
        void onStart();
        void onStop();
        void onBuffering();
        void onFullscreen(boolean isFullscreen);
    }

    /**
     * Receives ID3 user text from the stream and seeks from the controller, which may be moved
     * before they reach the player.
     */
    public interface VideoPlayerCallback {
        void onUserTextReceived(String userText);
        void onSeek(int windowIndex, long positionMs);
    }
}
