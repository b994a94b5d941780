/*
 * Not connected until setConnected(true) is called.
 */
package com.google.android.gms.cast.framework;

/** Stand-in for a Cast framework session with a receiver. */
public abstract class Session {

    private final String mSessionId;
    private boolean mConnected;

    Session(String sessionId) {
        mSessionId = sessionId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public boolean isConnected() {
        return mConnected;
    }

    void setConnected(boolean connected) {
        mConnected = connected;
    }
}
