package com.google.ads.interactivemedia.v3.api;

/** Stand-in for the IMA DAI SDK: an ad break's position in the stream. */
public interface CuePoint {

    /** Start time in seconds. */
    double getStartTime();

    boolean isPlayed();
}
