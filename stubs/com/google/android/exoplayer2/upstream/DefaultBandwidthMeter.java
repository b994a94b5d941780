package com.google.android.exoplayer2.upstream;

import android.os.Handler;

/**
 * Stand-in for ExoPlayer 2's DefaultBandwidthMeter. Nothing is downloaded, so the estimate stays at
 * the initial estimate; the simulated player reports one sample at that bitrate each time a
 * simulated buffering finishes.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter {

    private static final long DEFAULT_INITIAL_BITRATE_ESTIMATE = 1_000_000;

    private final long bitrateEstimate;
    private final Handler eventHandler;
    private final EventListener eventListener;

    private DefaultBandwidthMeter(long bitrateEstimate, Handler eventHandler,
            EventListener eventListener) {
        this.bitrateEstimate = bitrateEstimate;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public long getBitrateEstimate() {
        return bitrateEstimate;
    }

    /**
     * Called by the stand-in SimpleExoPlayer when a simulated transfer of elapsedMs finishes: posts
     * a sample at the current estimate to the listener.
     */
    public void onTransferSimulated(final int elapsedMs) {
        if (eventHandler == null || eventListener == null) {
            return;
        }
        final long bitrate = bitrateEstimate;
        final long bytes = bitrate * elapsedMs / 8000;
        eventHandler.post(() -> eventListener.onBandwidthSample(elapsedMs, bytes, bitrate));
    }

    /** Stand-in for DefaultBandwidthMeter.Builder. */
    public static final class Builder {

        private long initialBitrateEstimate = DEFAULT_INITIAL_BITRATE_ESTIMATE;
        private Handler eventHandler;
        private EventListener eventListener;

        public Builder() {
        }

        /** Bits per second assumed before anything has been measured. */
        public Builder setInitialBitrateEstimate(long initialBitrateEstimate) {
            this.initialBitrateEstimate = initialBitrateEstimate;
            return this;
        }

        public Builder setEventListener(Handler eventHandler, EventListener eventListener) {
            this.eventHandler = eventHandler;
            this.eventListener = eventListener;
            return this;
        }

        public DefaultBandwidthMeter build() {
            return new DefaultBandwidthMeter(initialBitrateEstimate, eventHandler, eventListener);
        }
    }
}
