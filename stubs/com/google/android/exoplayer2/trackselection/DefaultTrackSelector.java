package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** Stand-in for ExoPlayer 2's DefaultTrackSelector: there are no tracks to select. */
public final class DefaultTrackSelector {

    private final BandwidthMeter bandwidthMeter;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.bandwidthMeter = adaptiveTrackSelectionFactory.bandwidthMeter;
    }

    /** The meter given to the selection factory; the stand-in player reports samples to it. */
    public BandwidthMeter getBandwidthMeter() {
        return bandwidthMeter;
    }
}
