package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Play services advertising id client: the id is a random UUID generated the
 * first time it is asked for and kept in SharedPreferences, so it stays the same for the install.
 */
public class AdvertisingIdClient {

    private static final String PREFS = "stand_in_advertising_id";
    private static final String KEY_ID = "advertising_id";

    /** Blocking call in the real services; callers run it off the main thread. */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return new Info(id);
    }

    public static final class Info {

        private final String mId;

        Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }
}
