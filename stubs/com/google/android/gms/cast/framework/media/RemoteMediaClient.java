package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cast remote media client: controls the media on the stand-in receiver. The
 * receiver keeps the MediaInfo it was last loaded with, and after each load its registered
 * callbacks hear onMetadataUpdated (posted on the main looper). Loading another MediaInfo through
 * load() is also how a test plays "foreign" content on the receiver.
 */
public class RemoteMediaClient {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> mCallbacks = new ArrayList<>();
    private MediaInfo mMediaInfo;

    public RemoteMediaClient() {
    }

    public void registerCallback(Callback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public void load(final MediaInfo mediaInfo, MediaLoadOptions options) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mMediaInfo = mediaInfo;
                for (Callback callback : new ArrayList<>(mCallbacks)) {
                    callback.onMetadataUpdated();
                }
            }
        });
    }

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    public abstract static class Callback {

        public void onMetadataUpdated() {
        }
    }
}
