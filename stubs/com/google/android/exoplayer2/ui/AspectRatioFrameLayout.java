package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for ExoPlayer 2's AspectRatioFrameLayout: the frame the video would be drawn in. No
 * video is decoded, so there is no aspect ratio to apply; it lays out as a FrameLayout and keeps
 * the resize mode.
 */
public class AspectRatioFrameLayout extends FrameLayout {

    /** The video would fill the frame, ignoring its aspect ratio. */
    public static final int RESIZE_MODE_FILL = 3;

    private int resizeMode;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
