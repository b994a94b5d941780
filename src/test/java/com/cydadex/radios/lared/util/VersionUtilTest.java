/*
 * Checks the app's version gate. FirebaseRemoteConfig server values for a minimum version and a
 * black list are set before an activity starts, and VersionUtil compares them with the installed
 * version, which these cases treat as 4.1.5. A blocked version shows a dialog that cannot be
 * cancelled, sets BaseActivity.appNeedsUpdate and finishes the activity after a button press. A
 * version that passes shows nothing and clears the flag.
 */
package com.cydadex.radios.lared.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ar.com.dorderio.mobile.CustomPlayer;
import ar.com.dorderio.mobile.TestWebApi;
import ar.com.dorderio.mobile.activity.BaseActivity;
import ar.com.dorderio.mobile.activity.ImagesActivity;
import ar.com.dorderio.mobile.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class VersionUtilTest {

    /**
     * These values are static, so without this reset a remote value, flag or player from one test
     * would carry into the next.
     */
    @After
    public void tearDown() {
        FirebaseRemoteConfig.clearServerValues();
        BaseActivity.appNeedsUpdate = false;
        MainActivity.isActive = false;
        CustomPlayer.instance.release();
    }

    @Test
    public void minimumAboveThisVersionBlocksTheStartUntilTheStoreOpens() {
        TestWebApi.server();
        // 4.1.6 is above the installed 4.1.5, so the gate blocks.
        FirebaseRemoteConfig.setServerValue(VersionUtil.INSTANCE.getKEY_MIN_VERSION(), "4.1.6");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the posted config check and the dialog run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Actualización disponible",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Not cancelable, so back cannot dismiss the dialog and skip the update.
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(BaseActivity.appNeedsUpdate);

        // Startup already queued another started activity. It is cleared so the next one read is
        // the store intent.
        shadowOf(activity).clearNextStartedActivities(); // the location permission request
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A market details URI for the app's own package.
        assertEquals("market://details?id=ar.com.dorderio.mobile", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blackListedVersionOnAnyScreenCanOnlyClose() {
        // The black list holds the installed 4.1.5, so a screen other than MainActivity blocks
        // too.
        FirebaseRemoteConfig.setServerValue(VersionUtil.INSTANCE.getKEY_BLACK_LIST(), "4.1.3,4.1.5");
        Activity activity = Robolectric.buildActivity(ImagesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only closes: no store intent is started, yet the activity finishes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noMinimumOrOneNotAboveThisVersionShowsNothing() {
        // An empty minimum, an equal one and a lower one each pass.
        for (String min : new String[]{"", "4.1.5", "4.0.9"}) {
            FirebaseRemoteConfig.setServerValue(VersionUtil.INSTANCE.getKEY_MIN_VERSION(), min);
            // a stale true from an earlier check does not survive a check that passes
            BaseActivity.appNeedsUpdate = true;
            Activity activity = Robolectric.buildActivity(ImagesActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(min, BaseActivity.appNeedsUpdate);
            assertFalse(min, activity.isFinishing());
        }
        // No dialog was shown in any of the three runs.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void isHigherActualVersionComparesSegments() {
        VersionUtil v = VersionUtil.INSTANCE;
        // numeric segments as numbers, not text
        assertFalse(v.isHigherActualVersion("4.1.5", "4.1.10"));
        assertTrue(v.isHigherActualVersion("4.10.0", "4.9.9"));
        assertTrue(v.isHigherActualVersion("4.1.5", "4.1.5"));
        // a shorter version equal so far is the lower one
        assertFalse(v.isHigherActualVersion("4.1", "4.1.5"));
        assertTrue(v.isHigherActualVersion("4.1.5", "4.1"));
        // text segments compare as text
        assertFalse(v.isHigherActualVersion("4.1.5", "4.1.5b"));
        assertTrue(v.isHigherActualVersion("4.1.beta", "4.1.alpha"));
    }
}
