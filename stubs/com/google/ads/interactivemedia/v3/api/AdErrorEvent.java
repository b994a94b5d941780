package com.google.ads.interactivemedia.v3.api;

/** Stand-in for the IMA DAI SDK: an ad error, with the listener that hears it. */
public interface AdErrorEvent {

    AdError getError();

    interface AdErrorListener {

        void onAdError(AdErrorEvent event);
    }
}
