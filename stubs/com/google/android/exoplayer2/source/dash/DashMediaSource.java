package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** Stand-in for ExoPlayer 2's DashMediaSource: a DASH (.mpd) stream, treated as live. */
public final class DashMediaSource extends BaseMediaSource {

    private DashMediaSource(Uri uri) {
        super(uri);
    }

    /** Stand-in for DashMediaSource.Factory. */
    public static final class Factory {

        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory,
                DefaultDataSourceFactory manifestDataSourceFactory) {
        }

        public DashMediaSource createMediaSource(Uri uri) {
            return new DashMediaSource(uri);
        }
    }
}
