package com.google.ads.interactivemedia.v3.api;

/** Stand-in for the IMA DAI SDK: an ad event of a stream, with its type and listener. */
public interface AdEvent {

    AdEventType getType();

    interface AdEventListener {

        void onAdEvent(AdEvent event);
    }

    enum AdEventType {
        AD_PROGRESS,
        AD_PERIOD_STARTED,
        AD_PERIOD_ENDED
    }
}
