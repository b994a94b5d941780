package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's Timeline: the structure of the prepared media. The simulated player
 * has either no period (nothing prepared) or a single period that starts where its window starts.
 */
public class Timeline {

    static final Timeline EMPTY = new Timeline(0);

    private final int periodCount;

    Timeline(int periodCount) {
        this.periodCount = periodCount;
    }

    public final boolean isEmpty() {
        return periodCount == 0;
    }

    /** Fills the given period in place and returns it. */
    public final Period getPeriod(int periodIndex, Period period) {
        if (periodIndex < 0 || periodIndex >= periodCount) {
            throw new IndexOutOfBoundsException("period " + periodIndex + " of " + periodCount);
        }
        period.positionInWindowMs = 0;
        return period;
    }

    /** Stand-in for ExoPlayer 2's Timeline.Period: one period of the media. */
    public static final class Period {

        long positionInWindowMs;

        public Period() {
        }

        /** Where this period starts, in ms, relative to the start of its window. */
        public long getPositionInWindowMs() {
            return positionInWindowMs;
        }
    }
}
