package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer 2's SimpleExoPlayer: a simulated player that keeps real state but decodes
 * nothing. prepare() goes to BUFFERING and, after BUFFERING_DELAY_MS, to READY; seeking a prepared
 * player buffers again the same way. The position advances with SystemClock.elapsedRealtime()
 * while READY and playWhenReady. Every source is treated as live: the duration is C.TIME_UNSET and
 * playback never ends. Getters change at once; listeners hear each change in order, posted to the
 * main looper, except a setPlayWhenReady made on the main thread, which they hear at once.
 */
public class SimpleExoPlayer implements Player {

    private static final String TAG = "SimpleExoPlayer";

    /** Simulated time from BUFFERING to READY, after prepare() or a seek. */
    static final int BUFFERING_DELAY_MS = 500;

    /** How far ahead of the position media is reported as buffered while READY. */
    private static final long BUFFER_AHEAD_MS = 10_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<MetadataOutput> metadataOutputs =
            new CopyOnWriteArraySet<>();
    private final DefaultBandwidthMeter bandwidthMeter;
    private final Runnable bufferingDone = this::onBufferingDone;

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private Timeline timeline = Timeline.EMPTY;
    private boolean released;

    /** Position at positionTimeMs; while READY and playWhenReady it advances from there. */
    private long positionMs;
    private long positionTimeMs;

    SimpleExoPlayer(DefaultTrackSelector trackSelector) {
        BandwidthMeter meter = trackSelector != null ? trackSelector.getBandwidthMeter() : null;
        bandwidthMeter = meter instanceof DefaultBandwidthMeter ? (DefaultBandwidthMeter) meter : null;
    }

    /** Starts (or restarts) playback of the source from position 0: BUFFERING, then READY. */
    public void prepare(BaseMediaSource mediaSource) {
        if (released) {
            Log.w(TAG, "prepare() after release() ignored");
            return;
        }
        Log.d(TAG, "prepare " + (mediaSource != null ? mediaSource.getUri() : null));
        handler.removeCallbacks(bufferingDone);
        setPosition(0);
        timeline = new Timeline(1);
        final Timeline newTimeline = timeline;
        post(() -> {
            for (EventListener listener : listeners) {
                listener.onTimelineChanged(newTimeline, null, TIMELINE_CHANGE_REASON_PREPARED);
            }
        });
        post(() -> {
            for (EventListener listener : listeners) {
                listener.onLoadingChanged(true);
            }
        });
        startBuffering();
    }

    /** Stops everything: no more state changes, callbacks or listener calls. */
    public void release() {
        released = true;
        setPosition(getCurrentPosition());
        playbackState = STATE_IDLE;
        timeline = Timeline.EMPTY;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        metadataOutputs.clear();
    }

    /** Adds a metadata output. Nothing is decoded, so it is never called. */
    public void addMetadataOutput(MetadataOutput output) {
        metadataOutputs.add(output);
    }

    public void removeMetadataOutput(MetadataOutput output) {
        metadataOutputs.remove(output);
    }

    /** Stand-in only: how many listeners and metadata outputs are attached, for a run to check. */
    public int getAttachedCount() {
        return listeners.size() + metadataOutputs.size();
    }

    @Override
    public void addListener(EventListener listener) {
        if (!released) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        setPosition(getCurrentPosition());
        this.playWhenReady = playWhenReady;
        // Heard at once when called on the main thread, so a caller that is being stopped still
        // hears its own pause.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playerStateChange().run();
        } else {
            notifyPlayerStateChanged();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        setPosition(Math.max(0, positionMs));
        post(() -> {
            for (EventListener listener : listeners) {
                listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            }
        });
        if (playbackState != STATE_IDLE) {
            startBuffering();
        }
        post(() -> {
            for (EventListener listener : listeners) {
                listener.onSeekProcessed();
            }
        });
    }

    /** There is a single window, so windowIndex is ignored. */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        seekTo(positionMs);
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return 0;
    }

    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        if (playbackState == STATE_READY && playWhenReady) {
            return positionMs + (SystemClock.elapsedRealtime() - positionTimeMs);
        }
        return positionMs;
    }

    @Override
    public long getBufferedPosition() {
        long position = getCurrentPosition();
        return playbackState == STATE_READY ? position + BUFFER_AHEAD_MS : position;
    }

    private void setPosition(long positionMs) {
        this.positionMs = positionMs;
        positionTimeMs = SystemClock.elapsedRealtime();
    }

    /** Goes to BUFFERING (if not already) and schedules READY after BUFFERING_DELAY_MS. */
    private void startBuffering() {
        handler.removeCallbacks(bufferingDone);
        if (playbackState != STATE_BUFFERING) {
            setPosition(getCurrentPosition());
            playbackState = STATE_BUFFERING;
            notifyPlayerStateChanged();
        }
        handler.postDelayed(bufferingDone, BUFFERING_DELAY_MS);
    }

    private void onBufferingDone() {
        if (released || playbackState != STATE_BUFFERING) {
            return;
        }
        setPosition(getCurrentPosition());
        playbackState = STATE_READY;
        if (bandwidthMeter != null) {
            bandwidthMeter.onTransferSimulated(BUFFERING_DELAY_MS);
        }
        notifyPlayerStateChanged();
    }

    /** Posts the current playWhenReady and state, as they are now, to every listener. */
    private void notifyPlayerStateChanged() {
        post(playerStateChange());
    }

    /** Tells the listeners the state as it is now. */
    private Runnable playerStateChange() {
        final boolean playWhenReady = this.playWhenReady;
        final int playbackState = this.playbackState;
        return () -> {
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        };
    }

    private void post(Runnable runnable) {
        if (!released) {
            handler.post(runnable);
        }
    }
}
