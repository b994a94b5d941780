package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2's C: the constants the app reads. */
public final class C {

    /** Marks an unknown time, such as the duration of a live stream. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** Content types returned by Util.inferContentType. */
    public static final int TYPE_DASH = 0;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private C() {
    }
}
