package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.util.Log;
import android.view.MenuItem;

/**
 * Stand-in for the Cast introductory overlay (the first-use hint over the Cast button). It shows
 * nothing: show() only logs, and remove() does nothing.
 */
public class IntroductoryOverlay {

    private static final String TAG = "IntroductoryOverlay";

    private IntroductoryOverlay() {
    }

    public void show() {
        Log.i(TAG, "stand-in introductory overlay: nothing shown");
    }

    public void remove() {
    }

    public interface OnOverlayDismissedListener {

        void onOverlayDismissed();
    }

    public static class Builder {

        public Builder(Activity activity, MenuItem menuItem) {
        }

        public Builder setTitleText(int titleResId) {
            return this;
        }

        public Builder setOverlayColor(int colorResId) {
            return this;
        }

        public Builder setSingleTime() {
            return this;
        }

        public Builder setOnOverlayDismissedListener(OnOverlayDismissedListener listener) {
            return this;
        }

        public IntroductoryOverlay build() {
            return new IntroductoryOverlay();
        }
    }
}
