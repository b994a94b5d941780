package com.google.android.gms.cast;

/** Stand-in for Cast load options: how the receiver should start the loaded media. */
public class MediaLoadOptions {

    private boolean mAutoplay = true;

    private MediaLoadOptions() {
    }

    public boolean getAutoplay() {
        return mAutoplay;
    }

    public static class Builder {

        private final MediaLoadOptions mOptions = new MediaLoadOptions();

        public Builder setAutoplay(boolean autoplay) {
            mOptions.mAutoplay = autoplay;
            return this;
        }

        public MediaLoadOptions build() {
            return mOptions;
        }
    }
}
