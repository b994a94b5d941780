/*
 * A Builder fills one MediaInfo in place, and build() hands it back.
 */
package com.google.android.gms.cast;

/** Stand-in for the Cast media description: what a sender asks the receiver to play. */
public class MediaInfo {

    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String mContentId;
    private String mContentUrl;
    private int mStreamType = STREAM_TYPE_BUFFERED;
    private String mContentType;
    private MediaMetadata mMetadata;

    private MediaInfo(String contentId) {
        mContentId = contentId;
    }

    public String getContentId() {
        return mContentId;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public String getContentType() {
        return mContentType;
    }

    public MediaMetadata getMetadata() {
        return mMetadata;
    }

    public static class Builder {

        private final MediaInfo mInfo;

        /**
         * Null or empty ids are accepted; the Cast SDK Builder throws IllegalArgumentException.
         */
        public Builder(String contentId) {
            mInfo = new MediaInfo(contentId);
        }

        public Builder setContentUrl(String contentUrl) {
            mInfo.mContentUrl = contentUrl;
            return this;
        }

        public Builder setStreamType(int streamType) {
            mInfo.mStreamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            mInfo.mContentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mInfo.mMetadata = metadata;
            return this;
        }

        public MediaInfo build() {
            return mInfo;
        }
    }
}
