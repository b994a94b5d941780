package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging. The token is generated once per install and kept in
 * SharedPreferences; topic subscriptions always succeed and are kept in a set that a run can read
 * with getSubscribedTopics(). One instance per application (a new application, as in a new test,
 * starts with no topics). Task listeners run on the main looper.
 */
public class FirebaseMessaging {

    private static final String PREFS = "stand_in_firebase_messaging";
    private static final String KEY_TOKEN = "token";

    private static FirebaseMessaging sInstance;

    private final Application mApplication;
    private final Set<String> mTopics = new LinkedHashSet<>();
    private String mToken;

    private FirebaseMessaging(Application application) {
        mApplication = application;
    }

    public static synchronized FirebaseMessaging getInstance() {
        Application application = currentApplication();
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new FirebaseMessaging(application);
        }
        return sInstance;
    }

    public synchronized Task<String> getToken() {
        if (mToken == null) {
            SharedPreferences prefs = mApplication != null
                    ? mApplication.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
            mToken = prefs != null ? prefs.getString(KEY_TOKEN, null) : null;
            if (mToken == null) {
                mToken = UUID.randomUUID().toString().replace("-", "");
                if (prefs != null) {
                    prefs.edit().putString(KEY_TOKEN, mToken).commit();
                }
            }
        }
        return Tasks.forResult(mToken);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        mTopics.add(topic);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        mTopics.remove(topic);
        return Tasks.forResult(null);
    }

    /** Stand-in only: the topics this install is subscribed to, in subscription order. */
    public synchronized Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(mTopics));
    }

    private static Application currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Application) application;
        } catch (Exception e) {
            return null;
        }
    }
}
