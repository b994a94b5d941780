package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for ExoPlayer 2's DefaultTimeBar: a horizontal bar showing the played and buffered parts
 * of the media. It only displays; PlayerView's controller sets its values. With an unknown
 * duration (live) the bar stays empty.
 */
public class DefaultTimeBar extends View {

    private final Paint unplayedPaint = new Paint();
    private final Paint bufferedPaint = new Paint();
    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private long positionMs;
    private long bufferedPositionMs;
    private long durationMs;

    public DefaultTimeBar(Context context) {
        this(context, null);
    }

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        unplayedPaint.setColor(0x33FFFFFF);
        bufferedPaint.setColor(0xCCFFFFFF);
        playedPaint.setColor(0xFFFFFFFF);
    }

    /** Sets what the bar shows; a duration of 0 or less (e.g. C.TIME_UNSET) leaves it empty. */
    void update(long positionMs, long bufferedPositionMs, long durationMs) {
        this.positionMs = positionMs;
        this.bufferedPositionMs = bufferedPositionMs;
        this.durationMs = durationMs;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (26 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float barHeight = 4 * density;
        float top = (getHeight() - barHeight) / 2;
        float bottom = top + barHeight;
        canvas.drawRect(left, top, right, bottom, unplayedPaint);
        if (durationMs <= 0) {
            return;
        }
        float buffered = left + (right - left) * fraction(bufferedPositionMs);
        float played = left + (right - left) * fraction(positionMs);
        canvas.drawRect(left, top, buffered, bottom, bufferedPaint);
        canvas.drawRect(left, top, played, bottom, playedPaint);
        canvas.drawCircle(played, (top + bottom) / 2, 6 * density, playedPaint);
    }

    private float fraction(long timeMs) {
        return Math.max(0f, Math.min(1f, (float) timeMs / durationMs));
    }
}
