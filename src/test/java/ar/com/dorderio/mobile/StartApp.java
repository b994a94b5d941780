/*
 * Runs the app on a 360x640 dp screen with native graphics, as a way to start it and look at it.
 * It resolves the launcher activity from the manifest and builds it. Then for the live screen, the
 * guide and the about dialog in turn, it taps the drawer item, waits for that screen's content,
 * draws its window into a PNG under target/screens and prints every visible text. All steps share
 * one activity, so each starts from the state the one before it left.
 */
package ar.com.dorderio.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.dorderio.mobile.fragment.AboutDialogFragment;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in its host. Starts the stand-in web API server, launches
 * the launcher activity, opens each drawer item and saves target/screens/*.png, printing the texts
 * each screen shows. Run with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Printed so the server address can be found in the output.
        System.out.println("web API: " + TestWebApi.server().getBaseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Finds whichever activity the manifest marks as launcher; the intent then names that
        // class explicitly.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // asSubclass fails unless the class is an Activity; the cast to FragmentActivity gives
        // access to the fragment manager later.
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

        // The live screen counts as ready once the guide has rows and the play button is shown
        // with all its ancestors.
        open(activity, R.id.nav_live_now, () -> loaded(activity) && activity.findViewById(R.id.playButton).isShown());
        save(activity.getWindow().getDecorView(), "live_now");
        open(activity, R.id.nav_guide, () -> loaded(activity));
        save(activity.getWindow().getDecorView(), "guide");
        // The about item opens a dialog fragment; it is saved from its own window, which is not
        // inside the activity's decor view.
        open(activity, R.id.nav_about, () -> activity.getSupportFragmentManager().findFragmentByTag(AboutDialogFragment.TAG) != null);
        DialogFragment about = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(AboutDialogFragment.TAG);
        save(about.getDialog().getWindow().getDecorView(), "about");
    }

    /**
     * Null checks cover a layout without the guide, and a guide whose adapter is not set yet.
     */
    private static boolean loaded(Activity activity) {
        RecyclerView guide = activity.findViewById(R.id.guide_recycler_view);
        return guide != null && guide.getAdapter() != null && guide.getAdapter().getItemCount() > 0;
    }

    /** Opens the drawer and taps the item, then lets the screen load and settle. */
    private static void open(Activity activity, int item, BooleanSupplier loaded) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // One second lets the drawer open before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The item's resource entry name labels the timeout message.
        TestWebApi.waitFor(activity.getResources().getResourceEntryName(item), loaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After another second for animations, idle() runs any tasks still due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(View root, String name) throws Exception {
        int w = root.getWidth(), h = root.getHeight();
        // A view never laid out has zero size and createBitmap would throw; this assertion names
        // the screen and its size instead.
        assertTrue(name + " laid out: " + w + "x" + h, w > 0 && h > 0);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Draws the whole hierarchy into the bitmap; native graphics mode is needed for real
        // pixels.
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        // Creates target/screens if it is missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("== " + name + " (" + out + ", " + w + "x" + h + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too, so their labels print; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Walks depth first, in child order, so texts print roughly in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
