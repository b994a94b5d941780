package com.google.ads.interactivemedia.v3.api.player;

import java.util.HashMap;
import java.util.List;

/** Stand-in for the IMA DAI SDK: the app's player, which the SDK drives to play the stream. */
public interface VideoStreamPlayer {

    void loadUrl(String url, List<HashMap<String, String>> subtitles);

    void pause();

    void resume();

    void addCallback(VideoStreamPlayerCallback callback);

    void removeCallback(VideoStreamPlayerCallback callback);

    void onAdBreakStarted();

    void onAdBreakEnded();

    void onAdPeriodStarted();

    void onAdPeriodEnded();

    void seek(long timeMs);

    VideoProgressUpdate getContentProgress();

    int getVolume();

    interface VideoStreamPlayerCallback {

        void onUserTextReceived(String userText);
    }
}
