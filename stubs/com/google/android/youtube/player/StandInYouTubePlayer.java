package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the YouTube Android Player API: the player a YouTubePlayerSupportFragment hands
 * out. cueVideo reports onLoading then onLoaded(id) (onError(NOT_PLAYABLE) for an empty id); play
 * reports onPlaying (and onVideoStarted on the first play of a cued video); pause reports
 * onPaused; setFullscreen reports onFullscreen. A run can finish the video with endVideo().
 * Everything is posted on the main looper.
 */
public class StandInYouTubePlayer implements YouTubePlayer {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private PlaybackEventListener mPlaybackEventListener;
    private PlayerStateChangeListener mPlayerStateChangeListener;
    private OnFullscreenListener mOnFullscreenListener;
    private String mVideoId;
    private boolean mLoaded;
    private boolean mStarted;
    private boolean mPlaying;
    private boolean mFullscreen;

    StandInYouTubePlayer() {
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        mPlaybackEventListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        mPlayerStateChangeListener = listener;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        mOnFullscreenListener = listener;
    }

    @Override
    public void cueVideo(final String videoId) {
        final boolean wasPlaying = mPlaying;
        mVideoId = videoId;
        mLoaded = false;
        mStarted = false;
        mPlaying = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (wasPlaying && mPlaybackEventListener != null) {
                    mPlaybackEventListener.onStopped();
                }
                if (mPlayerStateChangeListener != null) {
                    mPlayerStateChangeListener.onLoading();
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (videoId == null || videoId.isEmpty()) {
                    if (mPlayerStateChangeListener != null) {
                        mPlayerStateChangeListener.onError(ErrorReason.NOT_PLAYABLE);
                    }
                    return;
                }
                mLoaded = true;
                if (mPlayerStateChangeListener != null) {
                    mPlayerStateChangeListener.onLoaded(videoId);
                }
            }
        });
    }

    /** Plays the cued video once it is loaded; does nothing without one or while playing. */
    @Override
    public void play() {
        if (mVideoId == null || mVideoId.isEmpty() || mPlaying) {
            return;
        }
        mPlaying = true;
        final boolean firstStart = !mStarted;
        mStarted = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mPlaybackEventListener != null) {
                    mPlaybackEventListener.onPlaying();
                }
                if (firstStart && mPlayerStateChangeListener != null) {
                    mPlayerStateChangeListener.onVideoStarted();
                }
            }
        });
    }

    @Override
    public void pause() {
        if (!mPlaying) {
            return;
        }
        mPlaying = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (mPlaybackEventListener != null) {
                    mPlaybackEventListener.onPaused();
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public void setFullscreen(final boolean fullscreen) {
        if (fullscreen == mFullscreen) {
            return;
        }
        mFullscreen = fullscreen;
        post(new Runnable() {
            @Override
            public void run() {
                if (mOnFullscreenListener != null) {
                    mOnFullscreenListener.onFullscreen(fullscreen);
                }
            }
        });
    }

    /** Stand-in only: the id last given to cueVideo, or null. */
    public String getCuedVideoId() {
        return mVideoId;
    }

    /** Stand-in only: whether the cued video has been reported as loaded. */
    public boolean isLoaded() {
        return mLoaded;
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    /** Stand-in only: the playing video reaches its end (onVideoEnded). */
    public void endVideo() {
        if (!mPlaying) {
            return;
        }
        mPlaying = false;
        mStarted = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (mPlayerStateChangeListener != null) {
                    mPlayerStateChangeListener.onVideoEnded();
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
