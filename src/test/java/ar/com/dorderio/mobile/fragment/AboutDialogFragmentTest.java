/*
 * One Robolectric test walks the about dialog opened from the drawer. It checks the version line
 * and that the legal text stays behind its own button. A long press on the icon opens a debug
 * dialog with the app name, build number and date, and a user id that reads "sin suscripción"
 * until the messaging token arrives. Copying the id puts the token on the clipboard and closes the
 * dialog; OK closes it and removes its fragment. tearDown releases the shared player and clears
 * MainActivity.isActive, static state that outlives the test.
 */
package ar.com.dorderio.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import ar.com.dorderio.mobile.BuildConfig;
import ar.com.dorderio.mobile.CustomPlayer;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.TestWebApi;
import ar.com.dorderio.mobile.activity.MainActivity;
import ar.com.dorderio.mobile.util.TimeUtil;

@RunWith(RobolectricTestRunner.class)
public class AboutDialogFragmentTest {

    private MainActivity mActivity;

    @After
    public void tearDown() {
        CustomPlayer.instance.release();
        MainActivity.isActive = false;
    }

    @Test
    public void drawerAboutShowsVersionLegalTextAndHiddenDebugInfo() {
        TestWebApi.server();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = mActivity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        // Runs the main looper so the dialog fragment's transaction and show have happened before
        // dialog() looks it up.
        idle();

        Dialog about = dialog(AboutDialogFragment.TAG);
        assertTrue(about.isShowing());
        assertEquals("Versión 4.1.5", text(about, R.id.about_version_name));
        String legal = mActivity.getString(R.string.about_text);
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole dialog view tree for the legal string; no match means it is not shown
        // yet.
        about.getWindow().getDecorView().findViewsWithText(found, legal, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the legal text waits for its button", found.isEmpty());

        about.findViewById(R.id.about_legal_button).performClick();
        idle();
        // The legal text comes up as the message of a separate dialog, the latest one shown.
        assertEquals(legal, text(ShadowDialog.getLatestDialog(), android.R.id.message));

        // Long press on the icon: the debug info shows "not subscribed" until the token arrives.
        about.findViewById(R.id.about_icon).performLongClick();
        FragmentManager fm = mActivity.getSupportFragmentManager();
        // Runs the long press's fragment transaction now, so dialog() below finds the fragment
        // instead of null.
        fm.executePendingTransactions();
        Dialog debug = dialog("HiddenDebugInfoDialogFragment");
        assertEquals("Canal Ejemplo 4.1.5", text(debug, R.id.app_name_version));
        // The date is BuildConfig.BUILD_TIME formatted by TimeUtil.getDate, the same way the
        // dialog shows it.
        assertEquals("(build 1686247526 del " + TimeUtil.getDate(BuildConfig.BUILD_TIME) + ")",
                text(debug, R.id.build_number_build_date));
        // Read before the looper runs, while the token task has not yet been delivered.
        assertEquals("ID de usuario: sin suscripción", text(debug, R.id.user_id));
        idle();
        // After the idle the task is complete, so getResult returns the token the dialog now
        // shows.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals("ID de usuario: " + token, text(debug, R.id.user_id));

        debug.findViewById(R.id.id_button_copy_id).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(token, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(debug.isShowing());

        about.findViewById(R.id.about_icon).performLongClick();
        idle();
        // A second long press shows a fresh dialog, which is looked up again by tag.
        debug = dialog("HiddenDebugInfoDialogFragment");
        debug.findViewById(R.id.id_button_ok).performClick();
        idle();
        assertFalse(debug.isShowing());
        assertNull(fm.findFragmentByTag("HiddenDebugInfoDialogFragment"));
    }

    private Dialog dialog(String tag) {
        // Throws NullPointerException if no fragment has this tag yet.
        return ((DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
