package com.google.ads.interactivemedia.v3.api;

/** Stand-in for the IMA DAI SDK: manages the ad breaks of one loaded stream. */
public interface StreamManager {

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void init(AdsRenderingSettings settings);

    /** The last cue point starting before the given stream time (seconds), or null. */
    CuePoint getPreviousCuePointForStreamTime(double streamTime);
}
