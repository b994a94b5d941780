package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Stand-in for a Firebase Cloud Messaging message. A run builds one from a Bundle: the keys
 * KEY_NOTIFICATION_TITLE and KEY_NOTIFICATION_BODY make up the notification payload (the message
 * has a notification when either is present); any other key is data.
 */
public class RemoteMessage {

    public static final String KEY_NOTIFICATION_TITLE = "gcm.notification.title";
    public static final String KEY_NOTIFICATION_BODY = "gcm.notification.body";

    private final Bundle mBundle;
    private final Notification mNotification;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle != null ? new Bundle(bundle) : new Bundle();
        if (mBundle.containsKey(KEY_NOTIFICATION_TITLE) || mBundle.containsKey(KEY_NOTIFICATION_BODY)) {
            mNotification = new Notification(mBundle.getString(KEY_NOTIFICATION_TITLE),
                    mBundle.getString(KEY_NOTIFICATION_BODY));
        } else {
            mNotification = null;
        }
    }

    /** The notification payload, or null for a data-only message. */
    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {

        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
