package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2's TrackSelectionArray. The app only names the type in a listener
 * callback; nothing is decoded, so the simulated player has no selections to report.
 */
public final class TrackSelectionArray {

    private TrackSelectionArray() {
    }
}
