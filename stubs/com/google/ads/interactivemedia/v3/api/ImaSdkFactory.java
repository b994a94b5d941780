/*
 * Unlike the IMA SDK, whose loader sends stream requests to its ad server, this loader contacts no
 * server. Each requestStream posts one AdErrorEvent to the error listeners on the main looper, and
 * the loaded listeners are never called.
 */
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the IMA DAI SDK's factory. There is no ad server behind it: every stream request
 * ends in an AdErrorEvent, posted on the main looper to the loader's AdErrorListeners, so the app
 * takes its own fallback path. No AdsManagerLoadedEvent is ever sent.
 */
public class ImaSdkFactory {

    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new Settings();
    }

    public StreamDisplayContainer createStreamDisplayContainer() {
        return new DisplayContainer();
    }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, StreamDisplayContainer container) {
        return new Loader();
    }

    /**
     * The apiKey argument is dropped, unlike the IMA SDK, whose stream request carries it.
     */
    public StreamRequest createLiveStreamRequest(String assetKey, String apiKey) {
        return new LiveStreamRequest(assetKey);
    }

    public AdsRenderingSettings createAdsRenderingSettings() {
        return new RenderingSettings();
    }

    private static class Settings implements ImaSdkSettings {

        private String mLanguage;
        private String mPlayerType;

        @Override
        public void setLanguage(String language) {
            mLanguage = language;
        }

        @Override
        public void setPlayerType(String playerType) {
            mPlayerType = playerType;
        }
    }

    private static class DisplayContainer implements StreamDisplayContainer {

        private VideoStreamPlayer mPlayer;
        private ViewGroup mAdContainer;

        @Override
        public void setVideoStreamPlayer(VideoStreamPlayer player) {
            mPlayer = player;
        }

        @Override
        public void setAdContainer(ViewGroup container) {
            mAdContainer = container;
        }
    }

    private static class LiveStreamRequest implements StreamRequest {

        private final String mAssetKey;

        LiveStreamRequest(String assetKey) {
            mAssetKey = assetKey;
        }

        @Override
        public String getAssetKey() {
            return mAssetKey;
        }
    }

    private static class RenderingSettings implements AdsRenderingSettings {

        private Set<UiElement> mUiElements;

        @Override
        public void setUiElements(Set<UiElement> uiElements) {
            mUiElements = uiElements;
        }
    }

    private static class Loader implements AdsLoader {

        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private final List<AdErrorEvent.AdErrorListener> mErrorListeners = new ArrayList<>();
        private final List<AdsLoadedListener> mLoadedListeners = new ArrayList<>();

        // A listener added again is kept once, so each request reports one error to it.
        @Override
        public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            if (listener != null && !mErrorListeners.contains(listener)) {
                mErrorListeners.add(listener);
            }
        }

        @Override
        public void addAdsLoadedListener(AdsLoadedListener listener) {
            if (listener != null && !mLoadedListeners.contains(listener)) {
                mLoadedListeners.add(listener);
            }
        }

        @Override
        public void requestStream(StreamRequest request) {
            String assetKey = request != null ? request.getAssetKey() : null;
            final AdError error = new AdError("No ad server available: stream request for asset key "
                    + assetKey + " could not be served");
            final AdErrorEvent event = new AdErrorEvent() {
                @Override
                public AdError getError() {
                    return error;
                }
            };
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(mErrorListeners)) {
                        listener.onAdError(event);
                    }
                }
            });
        }
    }
}
