package com.google.android.gms.common;

/** Stand-in for Play services connection status codes. */
public class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
