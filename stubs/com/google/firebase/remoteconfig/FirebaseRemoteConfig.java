package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config. The "server" holds no values until a run or test sets them
 * with setServerValue / setServerValues (clearServerValues empties it again). fetchAndActivate()
 * always reaches the server: it copies the server's current values into the active ones (the
 * minimum fetch interval is kept but does not throttle). getString gives "" for an unknown key.
 * Task listeners run on the main looper.
 */
public class FirebaseRemoteConfig {

    private static final Map<String, String> sServerValues = new HashMap<>();
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> mActiveValues = new HashMap<>();
    private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
        return Tasks.forResult(null);
    }

    /** Result: whether the active values changed. */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched;
        synchronized (FirebaseRemoteConfig.class) {
            fetched = new HashMap<>(sServerValues);
        }
        synchronized (this) {
            boolean changed = !fetched.equals(mActiveValues);
            mActiveValues.clear();
            mActiveValues.putAll(fetched);
            return Tasks.forResult(changed);
        }
    }

    public synchronized String getString(String key) {
        String value = mActiveValues.get(key);
        return value != null ? value : "";
    }

    /** Stand-in only: the settings last given to setConfigSettingsAsync. */
    public synchronized FirebaseRemoteConfigSettings getConfigSettings() {
        return mSettings;
    }

    /** Stand-in only: sets one value on the "server" (null removes the key). */
    public static synchronized void setServerValue(String key, String value) {
        if (value == null) {
            sServerValues.remove(key);
        } else {
            sServerValues.put(key, value);
        }
    }

    /** Stand-in only: replaces all of the "server's" values. */
    public static synchronized void setServerValues(Map<String, String> values) {
        sServerValues.clear();
        if (values != null) {
            sServerValues.putAll(values);
        }
    }

    /** Stand-in only: the "server" holds no values again (its default state). */
    public static synchronized void clearServerValues() {
        sServerValues.clear();
    }
}
