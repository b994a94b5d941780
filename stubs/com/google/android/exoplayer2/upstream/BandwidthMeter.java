package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2's BandwidthMeter: an estimate of the available bandwidth. */
public interface BandwidthMeter {

    /** Hears each bandwidth sample, on the Handler given with it. */
    interface EventListener {

        /**
         * @param elapsedMs how long the measured transfer took
         * @param bytes bytes transferred
         * @param bitrate the bitrate estimate after this sample, in bits per second
         */
        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    }

    /** The current estimate in bits per second. */
    long getBitrateEstimate();
}
