package ar.com.dorderio.mobile.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DimensUtils {

    /**
     * Height in pixels of a full screen width view with the given aspect ratio (for instance 16:9),
     * used as the scroll distance that view takes.
     */
    public static int getScrollLimit(Context context, int widthRatio, int heightRatio) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels * heightRatio / widthRatio;
    }
}
