package com.google.android.exoplayer2.source;

import android.net.Uri;

/**
 * Stand-in for ExoPlayer 2's BaseMediaSource: the media handed to SimpleExoPlayer.prepare. Nothing
 * is fetched or decoded; a source only remembers its URI.
 */
public abstract class BaseMediaSource {

    private final Uri uri;

    protected BaseMediaSource(Uri uri) {
        this.uri = uri;
    }

    /** The media URI; the simulated player only logs it. */
    public final Uri getUri() {
        return uri;
    }
}
