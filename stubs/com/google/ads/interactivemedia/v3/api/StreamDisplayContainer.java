package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

/** Stand-in for the IMA DAI SDK: where the stream plays and where ad UI would be drawn. */
public interface StreamDisplayContainer {

    void setVideoStreamPlayer(VideoStreamPlayer player);

    void setAdContainer(ViewGroup container);
}
