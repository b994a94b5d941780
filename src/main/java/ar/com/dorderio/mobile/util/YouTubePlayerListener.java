package ar.com.dorderio.mobile.util;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * Both YouTube player listener kinds in one, with empty callbacks, so one object can be set as the
 * playback event listener and the state change listener and override only what it needs.
 */
public interface YouTubePlayerListener extends YouTubePlayer.PlaybackEventListener,
        YouTubePlayer.PlayerStateChangeListener {

    @Override
    default void onPlaying() {
    }

    @Override
    default void onPaused() {
    }

    @Override
    default void onStopped() {
    }

    @Override
    default void onBuffering(boolean isBuffering) {
    }

    @Override
    default void onSeekTo(int newPositionMillis) {
    }

    @Override
    default void onLoading() {
    }

    @Override
    default void onLoaded(String videoId) {
    }

    @Override
    default void onAdStarted() {
    }

    @Override
    default void onVideoStarted() {
    }

    @Override
    default void onVideoEnded() {
    }

    @Override
    default void onError(YouTubePlayer.ErrorReason reason) {
    }
}
