/*
 * Plays a media item's YouTube video in an embedded player and reports playback and casting to
 * analytics. onCreateView builds the analytics properties, places a YouTube player fragment as a
 * child, and starts player initialization. The success callback stores the player, attaches both
 * listeners and cues the video id extracted from the item's link. Playback and state callbacks
 * forward start and stop to an optional YoutubeListener and to AnalyticsManager. The CastFragment
 * hooks pause local playback and describe the same item for casting. mYouTubePlayer is null until
 * initialization succeeds and again after the view is destroyed, so the pause calls check it
 * first.
 */
package ar.com.dorderio.mobile.fragment.media;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import ar.com.dorderio.mobile.AnalyticsManager;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.cast.CastFragment;
import ar.com.dorderio.mobile.cast.CastMedia;
import ar.com.dorderio.mobile.network.api.model.MediaItem;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaYouTubeFragment extends CastFragment {
    private static final String TAG = MediaYouTubeFragment.class.getSimpleName();
    private static final String MEDIA_ITEM = "mediaItem";
    private static final String MEDIA_ITEM_DEFAULT_URL = "mediaItemDefaultUrl";

    private MediaItem mMediaItem;
    private String mDefaultImageUrl;

    private YouTubePlayerSupportFragment mYoutubePlayerFragment;
    private YouTubePlayer mYouTubePlayer;
    private YoutubeListener mYoutubeListener;
    /**
     * Set in onCreateView from the item's link and title, and shared by every tracking call in
     * this class.
     */
    private HashMap<String, String> mProperties;

    public MediaYouTubeFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given media item.
     */
    public static MediaYouTubeFragment newInstance(MediaItem mediaItem, String defaultImageUrl) {
        MediaYouTubeFragment fragment = new MediaYouTubeFragment();
        Bundle args = new Bundle();
        args.putSerializable(MEDIA_ITEM, mediaItem);
        args.putString(MEDIA_ITEM_DEFAULT_URL, defaultImageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A lookbehind finds the first "watch?v=", "/videos/", "/embed/" or "youtu.be/" marker and
     * returns what follows it, stopping at '#', '&' or '?'. The marker itself is not part of the
     * match. For example, input ending in "watch?v=abc123&t=5" yields "abc123". Input with no
     * marker yields null.
     */
    public static String getYouTubeId(String youTubeUrl) {
        Pattern pattern = Pattern.compile(
                "(?<=watch\\?v=|/videos/|/embed/|youtu.be/)[^#\\&\\?]*");
        Matcher matcher = pattern.matcher(youTubeUrl);
        if (matcher.find()){
            return matcher.group();
        } else {
            return null;
        }
    }

    /**
     * The video id comes from getYouTubeId. highQuality picks the "hqdefault" image name,
     * otherwise "default".
     */
    public static String getYouTubeThumbUrl(String youTubeUrl, boolean highQuality) {
        return "http://img.youtube.com/vi/" + getYouTubeId(youTubeUrl) + "/" + (highQuality ? "hqdefault" : "default") + ".jpg";
    }

    /**
     * Optional host callback. onStart fires when playback begins, and onStop fires on pause, stop,
     * end or error.
     */
    public interface YoutubeListener {
        void onStart();
        void onStop();
    }

    /**
     * Null is allowed, because every callback checks for a listener before calling it.
     */
    public void setYoutubeListener(YoutubeListener listener) {
        mYoutubeListener = listener;
    }

    @Override
    public void onStartingCast() {

    }

    /**
     * Casting takes over playback, so the local player is paused if one exists, then the cast
     * start is tracked.
     */
    @Override
    public void onStartCast() {
        if (mYouTubePlayer != null) {
            mYouTubePlayer.pause();
        }
        AnalyticsManager.getInstance().trackCastStart(mProperties);
    }

    @Override
    public void onStopCast() {
        AnalyticsManager.getInstance().trackCastStop(mProperties);
    }

    /**
     * Describes the item for the cast session. It is marked as not live, the item's link is the
     * media URL, the news title is the title, and the default image URL from newInstance is the
     * thumbnail.
     */
    @Override
    public void initCastParams() {
        CastMedia castMedia = new CastMedia();
        castMedia.setLive(false);
        castMedia.setUrl(mMediaItem.getLinkUrl());
        castMedia.setTitle(mMediaItem.getTitleNews());
        castMedia.setThumb(mDefaultImageUrl);
        setCastParams(castMedia);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mMediaItem = (MediaItem) getArguments().getSerializable(MEDIA_ITEM);
            mDefaultImageUrl = getArguments().getString(MEDIA_ITEM_DEFAULT_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_media_video, container, false);

        // Built before the player fragment is created, so the properties are set before any player
        // callback can run.
        mProperties = AnalyticsManager.buildProperties(mMediaItem.getLinkUrl(),
                false,
                mMediaItem.getTitleNews()
        );

        // YouTube Player
        mYoutubePlayerFragment = YouTubePlayerSupportFragment.newInstance();

        // The child fragment manager ties the player fragment to this fragment's lifecycle. The
        // replace swaps out whatever sits in the media_item_video container.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.media_item_video, mYoutubePlayerFragment);
        fragmentTransaction.commit();

        // Initialization completes asynchronously, so the video is cued only later, in
        // onInitializationSuccess.
        initializeVideo();

        return view;
    }

    /**
     * Each new view initializes its own player (onDestroyView drops the old one), and cueing
     * happens in the success callback.
     */
    private void initializeVideo() {
        Log.d(TAG, "initializeVideo");

        mYoutubePlayerFragment.initialize("null", onInitializedListener);
    }

    /**
     * Called only from the initialization success callback, right after mYouTubePlayer is
     * assigned, so it is used here without a null check.
     */
    private void requestVideoUrl() {
        String videoId = getYouTubeId(mMediaItem.getLinkUrl());
        Log.d(TAG, "requestVideoUrl videoId=" + videoId);

        // Cueing loads the video without starting playback; playback events follow once the user
        // plays it.
        mYouTubePlayer.cueVideo(videoId);
    }

    /**
     * The player goes with the child fragment that held it, so a new view initializes its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes onPause and onStartCast skip the pause call until a new
        // player is initialized.
        mYouTubePlayer = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the video from playing on while the fragment is not in the foreground.
        if (mYouTubePlayer != null) {
            mYouTubePlayer.pause();
        }
    }


    /**
     * onPlaying reports a start to the host and to analytics. onPaused and onStopped both report a
     * stop to both. Buffering and seeking are ignored.
     */
    private YouTubePlayer.PlaybackEventListener mYouTubePlaybackEventListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onPlaying() {
            Log.d(TAG, "onPlaying");
            if (mYoutubeListener != null) {
                mYoutubeListener.onStart();
            }

            AnalyticsManager.getInstance().trackVideoStart(mProperties);
        }

        @Override
        public void onPaused() {
            Log.d(TAG, "onPaused");

            if (mYoutubeListener != null) {
                mYoutubeListener.onStop();
            }

            AnalyticsManager.getInstance().trackVideoStop(mProperties);
        }

        @Override
        public void onStopped() {
            Log.d(TAG, "onStopped");
            if (mYoutubeListener != null) {
                mYoutubeListener.onStop();
            }

            AnalyticsManager.getInstance().trackVideoStop(mProperties);
        }

        @Override
        public void onBuffering(boolean isBuffering) {

        }

        @Override
        public void onSeekTo(int newPositionMillis) {

        }
    };


    /**
     * Only video start, end and error are handled. onVideoStarted notifies the host but tracks
     * nothing. onVideoEnded tracks a stop and notifies the host. onError only notifies the host.
     */
    private YouTubePlayer.PlayerStateChangeListener mYoutubePlayerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onLoading() {

        }

        @Override
        public void onLoaded(String videoId) {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {
            if (mYoutubeListener != null) {
                mYoutubeListener.onStart();
            }
        }

        @Override
        public void onVideoEnded() {
            Log.d(TAG, "onVideoEnded");

            AnalyticsManager.getInstance().trackVideoStop(mProperties);

            if (mYoutubeListener != null) {
                mYoutubeListener.onStop();
            }
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            if (errorReason != null) {
                Log.d(TAG, "onError " + errorReason.toString());
            }

            if (mYoutubeListener != null) {
                mYoutubeListener.onStop();
            }
        }
    };


    /**
     * Both listeners are attached before the video is cued, so events from that video reach them.
     * Initialization failure is ignored, leaving mYouTubePlayer null and no video cued.
     */
    private YouTubePlayer.OnInitializedListener onInitializedListener = new YouTubePlayer.OnInitializedListener() {
        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                            YouTubePlayer youTubePlayer, boolean wasRestored) {
            Log.d(TAG, "onInitializationSuccess wasRestored " + wasRestored);
            mYouTubePlayer = youTubePlayer;

            mYouTubePlayer.setPlaybackEventListener(mYouTubePlaybackEventListener);
            mYouTubePlayer.setPlayerStateChangeListener(mYoutubePlayerStateChangeListener);

            requestVideoUrl();
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider,
                                            YouTubeInitializationResult youTubeInitializationResult) {

        }
    };
}
