/*
 * A frame with the app's exo_playback_control_view layout on top, found by name at runtime, whose
 * pause button and times follow the attached player through a listener and refresh once a second
 * while it plays and is ready. Unlike ExoPlayer's PlayerView, the controller never hides itself
 * after a timeout; only a tap, hideController or setUseController(false) hides it.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import java.util.Locale;

/**
 * Stand-in for ExoPlayer 2's PlayerView: a frame for the (never decoded) video with a controller
 * on top. The controller is the app's layout exo_playback_control_view, looked up by name. Its
 * views are also found by name: exo_pause (toggles playWhenReady through the ControlDispatcher;
 * shown only while playing), exo_position and exo_duration (TextViews with times), exo_progress
 * (a DefaultTimeBar). The controller starts shown; a tap on the view toggles it.
 */
public class PlayerView extends FrameLayout {

    private static final String TAG = "PlayerView";
    private static final int PROGRESS_UPDATE_INTERVAL_MS = 1000;

    private static final ControlDispatcher DEFAULT_CONTROL_DISPATCHER = new ControlDispatcher() {
        @Override
        public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
            player.setPlayWhenReady(playWhenReady);
            return true;
        }

        @Override
        public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
            player.seekTo(windowIndex, positionMs);
            return true;
        }

        // Repeat mode, shuffle and stop are ignored here and reported as not dispatched, unlike
        // ExoPlayer's DefaultControlDispatcher, which applies each of them to the player and
        // returns true.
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
    };

    private final AspectRatioFrameLayout contentFrame;
    private final View controller;
    private final View pauseButton;
    private final TextView positionView;
    private final TextView durationView;
    private final DefaultTimeBar timeBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressUpdater = this::updateProgress;
    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            updateProgress();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateControls();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            updateProgress();
        }
    };

    private Player player;
    private ControlDispatcher controlDispatcher = DEFAULT_CONTROL_DISPATCHER;
    private boolean useController = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentFrame = new AspectRatioFrameLayout(context);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        int layoutId = getResources().getIdentifier("exo_playback_control_view", "layout",
                context.getPackageName());
        if (layoutId != 0) {
            controller = LayoutInflater.from(context).inflate(layoutId, this, false);
            addView(controller);
        } else {
            Log.w(TAG, "layout exo_playback_control_view not found: no controller");
            controller = null;
        }
        pauseButton = findControl("exo_pause", View.class);
        positionView = findControl("exo_position", TextView.class);
        durationView = findControl("exo_duration", TextView.class);
        timeBar = findControl("exo_progress", DefaultTimeBar.class);
        if (pauseButton != null) {
            // A click on exo_pause toggles playWhenReady in this stub, whereas in ExoPlayer's
            // controller the pause button only pauses and a separate exo_play button resumes
            // playback.
            pauseButton.setOnClickListener(v -> {
                if (player != null) {
                    controlDispatcher.dispatchSetPlayWhenReady(player, !player.getPlayWhenReady());
                }
            });
        }
        updateControls();
    }

    /** Attaches the player this view shows and controls; null detaches the current one. */
    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
        }
        updateControls();
    }

    /** Null restores the default, which applies every action to the player directly. */
    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        this.controlDispatcher =
                controlDispatcher != null ? controlDispatcher : DEFAULT_CONTROL_DISPATCHER;
    }

    /** Whether the controller may be shown; false also hides it. */
    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) {
            hideController();
        }
    }

    public void showController() {
        if (useController && controller != null) {
            controller.setVisibility(View.VISIBLE);
            updateControls();
        }
    }

    public void hideController() {
        if (controller != null) {
            controller.setVisibility(View.GONE);
        }
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!useController || controller == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    /** A tap toggles the controller. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (!useController || controller == null) {
            return false;
        }
        if (controller.getVisibility() == View.VISIBLE) {
            hideController();
        } else {
            showController();
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateControls();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressUpdater);
    }

    private <T extends View> T findControl(String name, Class<T> type) {
        if (controller == null) {
            return null;
        }
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View view = id != 0 ? controller.findViewById(id) : null;
        if (view != null && !type.isInstance(view)) {
            Log.w(TAG, name + " is not a " + type.getSimpleName() + ": ignored");
            return null;
        }
        return type.cast(view);
    }

    private boolean isPlaying() {
        if (player == null) {
            return false;
        }
        int state = player.getPlaybackState();
        return state != Player.STATE_IDLE && state != Player.STATE_ENDED
                && player.getPlayWhenReady();
    }

    private void updateControls() {
        if (pauseButton != null) {
            pauseButton.setVisibility(isPlaying() ? View.VISIBLE : View.GONE);
        }
        updateProgress();
    }

    /** Shows the times and, while the position advances, schedules the next update. */
    private void updateProgress() {
        handler.removeCallbacks(progressUpdater);
        long position = player != null ? player.getCurrentPosition() : 0;
        long bufferedPosition = player != null ? player.getBufferedPosition() : 0;
        long duration = player != null ? player.getDuration() : C.TIME_UNSET;
        if (positionView != null) {
            positionView.setText(formatTime(position));
        }
        if (durationView != null) {
            durationView.setText(formatTime(duration));
        }
        if (timeBar != null) {
            timeBar.update(position, bufferedPosition, duration);
        }
        if (isPlaying() && player.getPlaybackState() == Player.STATE_READY
                && isAttachedToWindow()) {
            handler.postDelayed(progressUpdater, PROGRESS_UPDATE_INTERVAL_MS);
        }
    }

    /** "mm:ss", or "h:mm:ss" from one hour; an unknown time shows as "00:00". */
    private static String formatTime(long timeMs) {
        if (timeMs == C.TIME_UNSET || timeMs < 0) {
            timeMs = 0;
        }
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
