package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA DAI SDK's loader: requests ad-stitched streams. There is no ad server, so
 * every request is answered with an AdErrorEvent to the registered AdErrorListeners.
 */
public interface AdsLoader {

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdsLoadedListener(AdsLoadedListener listener);

    void requestStream(StreamRequest request);

    interface AdsLoadedListener {

        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
