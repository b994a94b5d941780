package com.google.ads.interactivemedia.v3.api.player;

/** Stand-in for the IMA DAI SDK: the content player's position and duration, in milliseconds. */
public class VideoProgressUpdate {

    private final long mCurrentTimeMs;
    private final long mDurationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        mCurrentTimeMs = currentTimeMs;
        mDurationMs = durationMs;
    }
}
