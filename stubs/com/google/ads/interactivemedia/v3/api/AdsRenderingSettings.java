package com.google.ads.interactivemedia.v3.api;

import java.util.Set;

/** Stand-in for the IMA DAI SDK: how ads are rendered over the stream. */
public interface AdsRenderingSettings {

    void setUiElements(Set<UiElement> uiElements);
}
