package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** Stand-in for ExoPlayer 2's DefaultDashChunkSource: only its Factory is used. */
public final class DefaultDashChunkSource {

    private DefaultDashChunkSource() {
    }

    /** Stand-in for DefaultDashChunkSource.Factory: passed to DashMediaSource.Factory. */
    public static final class Factory {

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
        }
    }
}
