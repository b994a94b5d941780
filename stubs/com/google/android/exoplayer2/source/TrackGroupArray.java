package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer 2's TrackGroupArray. The app only names the type in a listener callback;
 * nothing is decoded, so the simulated player has no tracks to report.
 */
public final class TrackGroupArray {

    private TrackGroupArray() {
    }
}
