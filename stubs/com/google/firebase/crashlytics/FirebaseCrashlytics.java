package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Firebase Crashlytics: log lines go to logcat and are kept (getLoggedMessages). */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<String> mMessages = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        Log.i(TAG, message);
        mMessages.add(message);
    }

    /** Stand-in only: what was logged so far. */
    public synchronized List<String> getLoggedMessages() {
        return Collections.unmodifiableList(new ArrayList<>(mMessages));
    }
}
