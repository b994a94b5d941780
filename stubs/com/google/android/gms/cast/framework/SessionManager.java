package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cast framework's session manager. There is one stand-in receiver: choosing the
 * Cast menu item (see CastButtonFactory) or calling connectStandInReceiver() starts a session with
 * it, and endCurrentSession() ends it. Listeners hear onSessionStarting then onSessionStarted, and
 * onSessionEnding then onSessionEnded; all callbacks are posted on the main looper.
 */
public class SessionManager {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<SessionManagerListener<Session>> mListeners = new ArrayList<>();
    private final CastContext mCastContext;
    private CastSession mCurrentSession;
    private int mSessionCount;

    SessionManager(CastContext castContext) {
        mCastContext = castContext;
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        mListeners.remove(listener);
    }

    /** The session being started or running, or null when there is none. */
    public CastSession getCurrentCastSession() {
        return mCurrentSession;
    }

    /**
     * Stand-in only (what choosing the receiver in the Cast dialog does): starts a session with the
     * stand-in receiver. Does nothing while a session already exists.
     */
    public void connectStandInReceiver() {
        if (mCurrentSession != null) {
            return;
        }
        mSessionCount++;
        final CastSession session = new CastSession("stand-in-session-" + mSessionCount);
        mCurrentSession = session;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCastContext.setCastState(CastState.CONNECTING);
                for (SessionManagerListener<Session> listener : new ArrayList<>(mListeners)) {
                    listener.onSessionStarting(session);
                }
            }
        });
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentSession != session) {
                    return;
                }
                session.setConnected(true);
                mCastContext.setCastState(CastState.CONNECTED);
                for (SessionManagerListener<Session> listener : new ArrayList<>(mListeners)) {
                    listener.onSessionStarted(session, session.getSessionId());
                }
            }
        });
    }

    /** Ends the current session, if any. The stand-in receiver stops either way. */
    public void endCurrentSession(boolean stopCasting) {
        final CastSession session = mCurrentSession;
        if (session == null) {
            return;
        }
        mCurrentSession = null;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SessionManagerListener<Session> listener : new ArrayList<>(mListeners)) {
                    listener.onSessionEnding(session);
                }
            }
        });
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                session.setConnected(false);
                mCastContext.setCastState(CastState.NOT_CONNECTED);
                for (SessionManagerListener<Session> listener : new ArrayList<>(mListeners)) {
                    listener.onSessionEnded(session, 0);
                }
            }
        });
    }
}
