package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for ExoPlayer 2's Player: the state and controls PlayerView and the app use. */
public interface Player {

    /** Playback states. */
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** Reasons given to onTimelineChanged. */
    int TIMELINE_CHANGE_REASON_PREPARED = 0;

    /** Reasons given to onPositionDiscontinuity. */
    int DISCONTINUITY_REASON_SEEK = 1;

    /** Marks an int as one of the TIMELINE_CHANGE_REASON_* values. */
    @Retention(RetentionPolicy.SOURCE)
    @interface TimelineChangeReason {
    }

    /**
     * Hears player changes, always on the main looper. Every method has an empty default, so a
     * listener overrides only what it needs.
     */
    interface EventListener {

        default void onTimelineChanged(Timeline timeline, Object manifest,
                @TimelineChangeReason int reason) {
        }

        default void onTracksChanged(TrackGroupArray trackGroups,
                TrackSelectionArray trackSelections) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        default void onSeekProcessed() {
        }
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    /** One of the STATE_* values. */
    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /** Seeks in the current window. */
    void seekTo(long positionMs);

    void seekTo(int windowIndex, long positionMs);

    Timeline getCurrentTimeline();

    int getCurrentPeriodIndex();

    /** Duration in ms, or C.TIME_UNSET when unknown (nothing prepared, or a live stream). */
    long getDuration();

    /** Playback position in ms. */
    long getCurrentPosition();

    /** Position in ms up to which media is (simulated as) buffered. */
    long getBufferedPosition();
}
