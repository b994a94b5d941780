/*
 * Shows SimpleDialogFragment dialogs in a Robolectric-built ImagesActivity. Each test checks which
 * buttons a dialog type shows, what text it carries, which listener callback a click reaches, and
 * whether the dialog closes. The listeners append fixed words to the shared heard buffer, so the
 * buffer's final text shows both which callbacks ran and in what order.
 */
package ar.com.dorderio.mobile.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ar.com.dorderio.mobile.activity.ImagesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleDialogFragmentTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own activity and an
     * empty heard buffer.
     */
    private final ImagesActivity activity = Robolectric.buildActivity(ImagesActivity.class).setup().get();
    private final StringBuilder heard = new StringBuilder();

    @After
    public void tearDown() {
        // dismissDialog is static, so it outlives every fragment; resetting it after each test
        // stops one test's value from leaking into the next.
        SimpleDialogFragment.dismissDialog = true;
    }

    private AlertDialog show(SimpleDialogFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), "");
        // show commits the fragment transaction asynchronously; draining the paused main looper
        // runs it, so getDialog returns the shown dialog instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    private static boolean shown(AlertDialog dialog, int which) {
        // A button the dialog never set up is not VISIBLE, so this reveals which buttons a type
        // created.
        return dialog.getButton(which).getVisibility() == View.VISIBLE;
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The alert's click handling and dismissal go through the main looper, so it is drained
        // before the caller reads heard or isShowing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptAndCancelDialogCallsOkOrCancelAndCloses() {
        // As the player asks to change the PiP setting.
        SimpleDialogFragment.OkCancelListener listener = new SimpleDialogFragment.OkCancelListener() {
            @Override public void onOkSelected() { heard.append("ok"); }
            @Override public void onCancelSelected() { heard.append("cancel"); }
        };
        // Type 2 is the two-button type, with Aceptar and Cancelar.
        AlertDialog dialog = show(SimpleDialogFragment.newInstance(2, "Título", "Mensaje", listener));
        assertTrue(dialog.isShowing());
        assertEquals("Mensaje", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Aceptar", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancelar", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("ok", heard.toString());
        assertFalse(dialog.isShowing());

        // A new fragment is needed because the positive click dismissed the first one; heard keeps
        // its "ok", so "okcancel" proves the negative button reached onCancelSelected.
        dialog = show(SimpleDialogFragment.newInstance(2, "Título", "Mensaje", listener));
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("okcancel", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void typesChooseTheButtonsAndCancelReachesTheNoListener() {
        // Types 1 and 4 both show only the positive button; type 1 is given only one string here.
        AlertDialog one = show(SimpleDialogFragment.newInstance(1, "Sólo título"));
        assertTrue(shown(one, DialogInterface.BUTTON_POSITIVE));
        assertFalse(shown(one, DialogInterface.BUTTON_NEGATIVE));
        one.dismiss();

        AlertDialog four = show(SimpleDialogFragment.newInstance(4, "Título", "Mensaje"));
        assertTrue(shown(four, DialogInterface.BUTTON_POSITIVE));
        assertFalse(shown(four, DialogInterface.BUTTON_NEGATIVE));
        four.dismiss();

        // message before title in this overload
        AlertDialog three = show(SimpleDialogFragment.newInstance(3, "Mensaje", "Título",
                new SimpleDialogFragment.OkNoListener() {
                    @Override public void onOkSelected() { heard.append("ok"); }
                    @Override public void onNoSelected() { heard.append("no"); }
                }));
        // Type 3 shows only the negative button, so a click can reach onNoSelected but never
        // onOkSelected.
        assertFalse(shown(three, DialogInterface.BUTTON_POSITIVE));
        assertTrue(shown(three, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("Mensaje", ((TextView) three.findViewById(android.R.id.message)).getText().toString());
        click(three, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("no", heard.toString());
    }

    @Test
    public void aDialogNotDismissedOnTouchKeepsTheBackKey() {
        // With the last argument false, a back press leaves the dialog showing, while the positive
        // button still delivers onOkSelected and closes it.
        AlertDialog dialog = show(SimpleDialogFragment.newInstance(1, "Mensaje", "Título",
                (SimpleDialogFragment.OkListener) () -> heard.append("ok"), false));
        // Back is handled on a key-up that follows a matching key-down, so both events are sent.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("ok", heard.toString());
        assertFalse(dialog.isShowing());
    }
}
