/*
 * Checks the Firebase Messaging topics the app subscribes to at startup, in order, and that
 * unSuscribeFromTopic removes just the named topic, leaving the others in the same order.
 */
package ar.com.dorderio.mobile.network.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseControllerTest {

    @Test
    public void appStartSubscribesTheVersionTopicsAndOneCanBeLeft() {
        // MyApplication.onCreate has subscribed the app's topics.
        assertEquals(List.of("version_name_4.1.5", "version_code_1686247526", "platform_android", "release"),
                List.copyOf(FirebaseMessaging.getInstance().getSubscribedTopics()));

        FirebaseController.Companion.getInstance().unSuscribeFromTopic("release");
        // Drains the main looper so the unsubscribe has completed before the topics are read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("version_name_4.1.5", "version_code_1686247526", "platform_android"),
                List.copyOf(FirebaseMessaging.getInstance().getSubscribedTopics()));
    }
}
