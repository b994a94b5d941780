package com.google.ads.interactivemedia.v3.api;

/** Stand-in for the IMA DAI SDK: tells that a stream's manager is ready. */
public interface AdsManagerLoadedEvent {

    StreamManager getStreamManager();
}
