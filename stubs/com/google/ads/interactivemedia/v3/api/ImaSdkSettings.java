package com.google.ads.interactivemedia.v3.api;

/** Stand-in for the IMA DAI SDK: SDK-wide settings (language, player type). */
public interface ImaSdkSettings {

    void setLanguage(String language);

    void setPlayerType(String playerType);
}
