package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cast framework's entry point. One instance per application; the stand-in
 * receiver is always available, so the state starts at NOT_CONNECTED and moves through CONNECTING
 * and CONNECTED as sessions start, back to NOT_CONNECTED when they end. Cast state listeners hear
 * each change on the main looper.
 */
public class CastContext {

    private static CastContext sInstance;

    private final Context mAppContext;
    private final List<CastStateListener> mCastStateListeners = new ArrayList<>();
    private final SessionManager mSessionManager;
    private int mCastState = CastState.NOT_CONNECTED;

    private CastContext(Context appContext) {
        mAppContext = appContext;
        mSessionManager = new SessionManager(this);
    }

    /** A new application (for example a new test) gets a fresh instance. */
    public static synchronized CastContext getSharedInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new CastContext(appContext);
        }
        return sInstance;
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    public int getCastState() {
        return mCastState;
    }

    public void addCastStateListener(CastStateListener listener) {
        if (listener != null && !mCastStateListeners.contains(listener)) {
            mCastStateListeners.add(listener);
        }
    }

    public void removeCastStateListener(CastStateListener listener) {
        mCastStateListeners.remove(listener);
    }

    /** The stand-in has no remote volume to control, so the key is never consumed. */
    public boolean onDispatchVolumeKeyEventBeforeJellyBean(KeyEvent event) {
        return false;
    }

    void setCastState(int state) {
        if (state == mCastState) {
            return;
        }
        mCastState = state;
        for (CastStateListener listener : new ArrayList<>(mCastStateListeners)) {
            listener.onCastStateChanged(state);
        }
    }
}
