package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** Stand-in for ExoPlayer 2's AdaptiveTrackSelection: only its Factory is used. */
public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    /**
     * Stand-in for AdaptiveTrackSelection.Factory. There are no tracks to choose from, so the
     * durations and bandwidth fraction are accepted and unused; the bandwidth meter is kept for the
     * simulated player.
     */
    public static final class Factory {

        final BandwidthMeter bandwidthMeter;

        public Factory(BandwidthMeter bandwidthMeter, int minDurationForQualityIncreaseMs,
                int maxDurationForQualityDecreaseMs, int minDurationToRetainAfterDiscardMs,
                float bandwidthFraction) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
