package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2's DefaultLoadControl: nothing is loaded, so it holds no settings. */
public class DefaultLoadControl {

    public DefaultLoadControl() {
    }
}
