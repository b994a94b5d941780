package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2's ExoPlaybackException: a playback error with its type. Only source
 * errors exist here; the simulated player never raises one by itself.
 */
public final class ExoPlaybackException extends Exception {

    /** The error came from loading the media source; getSourceException() gives the cause. */
    public static final int TYPE_SOURCE = 0;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    /** The IOException that caused this source error. */
    public IOException getSourceException() {
        return (IOException) getCause();
    }
}
