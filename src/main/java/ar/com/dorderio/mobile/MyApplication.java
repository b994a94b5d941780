package ar.com.dorderio.mobile;

import android.app.Application;

import ar.com.dorderio.mobile.network.api.FirebaseController;

/**
 * Keeps the application instance for helpers that have no context of their own, and subscribes
 * the app's push topics at start.
 */
public class MyApplication extends Application {

    private static MyApplication sInstance;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        FirebaseController.Companion.getInstance().suscribeAppTopics(this);
    }
}
