package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's PlaybackParameters. The app only names the type in a listener
 * callback; the simulated player always plays at normal speed and never reports a change.
 */
public final class PlaybackParameters {

    private PlaybackParameters() {
    }
}
