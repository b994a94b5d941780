package com.google.android.gms.cast.framework;

/** Stand-in for the Cast framework: hears CastState changes. */
public interface CastStateListener {

    void onCastStateChanged(int newState);
}
