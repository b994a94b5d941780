package com.google.ads.interactivemedia.v3.api;

/** Stand-in for the IMA DAI SDK: the error carried by an AdErrorEvent. */
public class AdError extends Exception {

    public AdError(String message) {
        super(message);
    }
}
