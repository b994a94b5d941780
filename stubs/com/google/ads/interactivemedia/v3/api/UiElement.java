package com.google.ads.interactivemedia.v3.api;

/** Stand-in for the IMA DAI SDK: ad UI elements the SDK may draw over the stream. */
public enum UiElement {
    AD_ATTRIBUTION,
    COUNTDOWN
}
