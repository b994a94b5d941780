/*
 * Opens MainActivity against the test web API server, switches it through the drawer's guide,
 * about and live-now entries, then builds the program, news detail and PiP screens on their own.
 * After each step it polls until that screen's list, dialog or pager has content, so a screen that
 * loads nothing fails with a timeout instead of passing.
 */
package ar.com.dorderio.mobile.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ar.com.dorderio.mobile.LiveScreen;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.TestWebApi;
import ar.com.dorderio.mobile.fragment.AboutDialogFragment;
import ar.com.dorderio.mobile.network.api.model.Program;

/** Every screen and drawer section opens and loads without a crash. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * Runs after each test, including one that failed, so LiveScreen is reset before the next test
     * builds its activities.
     */
    @After
    public void tearDown() {
        LiveScreen.reset(null);
    }

    /**
     * Polls through TestWebApi.waitFor until the RecyclerView with this id is in the layout and
     * its adapter holds at least min items; the view can be absent for a while after a drawer
     * switch, hence the null check; the id's entry name goes into the timeout message.
     */
    private static void waitForItems(Activity activity, int id, int min) {
        TestWebApi.waitFor("items in " + activity.getResources().getResourceEntryName(id), () -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter().getItemCount() >= min;
        });
    }

    @Test
    public void everyScreenOpens() {
        // Started before the activity so the webapi.server property already points at the server
        // when MainActivity makes its first requests.
        TestWebApi.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForItems(main, R.id.guide_recycler_view, 1);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The guide list is awaited again after nav_guide and after nav_live_now, as both sections
        // show R.id.guide_recycler_view.
        nav.getMenu().performIdentifierAction(R.id.nav_guide, 0);
        waitForItems(main, R.id.guide_recycler_view, 1);
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        TestWebApi.waitFor("about dialog",
                () -> main.getSupportFragmentManager().findFragmentByTag(AboutDialogFragment.TAG) != null);
        nav.getMenu().performIdentifierAction(R.id.nav_live_now, 0);
        waitForItems(main, R.id.guide_recycler_view, 1);

        // A hand-built program: only its id "301" and title are set, and the server's data must
        // give that id at least two news items.
        Program program = new Program();
        program.setProgramId("301");
        program.setTitle("Buen Día");
        Activity programScreen = Robolectric.buildActivity(ProgramActivity.class,
                new Intent().putExtra(ProgramActivity.EXTRA_PROGRAM, program)).setup().get();
        waitForItems(programScreen, R.id.program_news_recycler_view, 2);

        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                NewsDetailActivity.newIntent(main, "1001")).setup().get();
        TestWebApi.waitFor("news 1001 media",
                () -> ((ViewPager) detail.findViewById(R.id.news_detail_pager)).getAdapter().getCount() > 0);

        // PiPActivity is started with no intent extras; the check is only that its player view
        // exists after setup.
        assertNotNull(Robolectric.buildActivity(PiPActivity.class).setup().get().mPlayerView);
    }
}
