package com.google.ads.interactivemedia.v3.api;

/** Stand-in for the IMA DAI SDK: a request for an ad-stitched stream. */
public interface StreamRequest {

    String getAssetKey();
}
