/*
 * Feeds Firebase messaging intents to MyFirebaseMessagingService and inspects what it posts
 * through the NotificationManager shadow. receive builds one intent and creates and starts the
 * service once, so each call stands for one incoming message. A message with a notification title
 * and body must post exactly one notification on the default channel, and tapping it must open the
 * app as the launcher does; a data-only message must post nothing.
 */
package ar.com.dorderio.mobile.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final NotificationManager mManager =
            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager mNotifications = shadowOf(mManager);

    /**
     * Arguments come in key, value pairs; an odd count throws when reading index i + 1.
     */
    private void receive(String... keysAndValues) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // create then startCommand runs the service's handling for this single intent.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void notificationMessagePostsOneNotificationThatOpensTheApp() {
        receive(RemoteMessage.KEY_NOTIFICATION_TITLE, "Último momento",
                RemoteMessage.KEY_NOTIFICATION_BODY, "Mirá la señal en vivo");

        assertEquals(1, mNotifications.size());
        Notification n = mNotifications.getAllNotifications().get(0);
        String channel = mContext.getString(R.string.default_notification_channel_id);
        assertEquals(channel, n.getChannelId());
        // The channel must also exist on the manager, since from Android 8 a notification on an
        // unknown channel is not shown.
        assertNotNull(mManager.getNotificationChannel(channel));
        assertEquals("Último momento", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Mirá la señal en vivo", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The body is set both as the text and as the big text, so an expanded notification shows
        // all of it.
        assertEquals("Mirá la señal en vivo", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());
        assertEquals(ContextCompat.getColor(mContext, R.color.colorAccent), n.color);

        // The tap intent is compared field by field with the package's launch intent: component,
        // action, categories and flags.
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Intent launcher = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(launcher.getComponent(), tap.getComponent());
        assertEquals(launcher.getAction(), tap.getAction());
        assertEquals(launcher.getCategories(), tap.getCategories());
        assertEquals(launcher.getFlags(), tap.getFlags());
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        // Only a data key is sent, with no notification title or body.
        receive("news_id", "1001");
        assertEquals(0, mNotifications.size());
    }
}
