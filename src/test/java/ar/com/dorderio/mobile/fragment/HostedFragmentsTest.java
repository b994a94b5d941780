/*
 * Robolectric tests that host NewsFragment and ProgramsFragment in a bare AppCompatActivity and
 * run them against the local web API. The news tests cover paging in pages of 20, sharing and
 * opening an item, and pull-to-refresh going back to page 1. They also cover the error view with a
 * dead server, followed by a good refresh. The programs test covers the grid and the intent that
 * opens ProgramActivity. Tests may switch to a dead server, so tearDown points the app back at the
 * working one.
 */
package ar.com.dorderio.mobile.fragment;

import static ar.com.dorderio.mobile.TestSupport.pullToRefresh;
import static ar.com.dorderio.mobile.TestSupport.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.TestSupport;
import ar.com.dorderio.mobile.TestWebApi;
import ar.com.dorderio.mobile.activity.ProgramActivity;
import ar.com.dorderio.mobile.network.api.model.Program;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NewsFragment and ProgramsFragment, which no drawer item routes to, hosted in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class HostedFragmentsTest {

    private AppCompatActivity activity;

    @After
    public void tearDown() {
        TestSupport.restoreWebApi();
    }

    private RecyclerView host(Fragment fragment, int listId) {
        TestWebApi.server();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so its list can be found on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity.findViewById(listId);
    }

    private static String title(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Always returns true, so it can sit first in a waitFor condition and scroll once on every
     * check.
     */
    private static boolean scrolled(RecyclerView list) {
        list.scrollBy(0, 1000);
        return true;
    }

    @Test
    public void newsPagesReplaceThenAppendAndItemsShareAndOpen() throws Exception {
        RecyclerView list = host(new NewsFragment(), R.id.news_recycler_view);
        // 20 matches the size=20 that the requests ask for.
        TestWebApi.waitFor("page 1", () -> list.getAdapter().getItemCount() == 20);
        View first = list.getChildAt(0);
        assertEquals("El pronóstico anticipa una semana templada", title(first, R.id.news_item_title));

        first.findViewById(R.id.news_item_share_button).performClick();
        // Share sends the news page URL for id 1001; a tap on the row then opens its detail.
        assertEquals("https://www.tvchannel.example/noticias/1001",
                TestSupport.sharedText(shadowOf(activity).getNextStartedActivity()));
        first.performClick();
        assertEquals("1001", TestSupport.detailId(shadowOf(activity).getNextStartedActivity()));

        // Page 2 adds five rows to the twenty. Page 3 is asked for once, but the count stays at
        // 25.
        TestWebApi.waitFor("page 2", () -> scrolled(list) && list.getAdapter().getItemCount() == 25);
        TestWebApi.waitFor("page 3", () -> scrolled(list) && requests("?page=3&size=20") == 1);
        assertEquals(25, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        // canScrollVertically(-1) is false only at the top, where the pull is made.
        TestWebApi.waitFor("top", () -> !list.canScrollVertically(-1));
        pullToRefresh(activity.findViewById(R.id.news_swipe_layout));
        // The refresh asks for page 1 a second time, and its answer replaces the 25 rows with 20.
        TestWebApi.waitFor("refresh", () -> requests("?page=1&size=20") == 2);
        TestWebApi.waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, activity.findViewById(R.id.content_error).getVisibility());
    }

    @Test
    public void programsGridOpensAProgramWithItsHoursFromTheGuide() {
        RecyclerView grid = host(new ProgramsFragment(), R.id.programs_recycler_view);
        // The grid lays out five programs; the first and last are checked by title.
        TestWebApi.waitFor("programs", () -> grid.getChildCount() == 5);
        assertEquals("Buen Día", title(grid.getChildAt(0), R.id.programs_grid_item_title));
        assertEquals("Cine de Noche", title(grid.getChildAt(4), R.id.programs_grid_item_title));

        // taps count once the guide is in
        TestWebApi.waitFor("program screen", () -> {
            grid.getChildAt(0).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramActivity.class.getName(), intent.getComponent().getClassName());
        Program program = (Program) intent.getSerializableExtra(ProgramActivity.EXTRA_PROGRAM);
        assertEquals("Buen Día", program.getTitle());
        // The hours come from the guide, not from the programs list.
        assertEquals("0600", program.getStart());
        assertEquals("1000", program.getFinish());
    }

    @Test
    public void newsShowTheErrorViewWhenNothingLoadsAndAFailedRefreshEnds() throws Exception {
        TestSupport.useDeadServer();
        RecyclerView list = host(new NewsFragment(), R.id.news_recycler_view);
        TestWebApi.waitFor("error view", () -> activity.findViewById(R.id.content_error).getVisibility() == View.VISIBLE);
        // The progress spinner is hidden once the error view shows.
        assertEquals(View.GONE, activity.findViewById(R.id.news_progress).getVisibility());

        SwipeRefreshLayout swipeLayout = activity.findViewById(R.id.news_swipe_layout);
        pullToRefresh(swipeLayout);
        // The pull turns refreshing on at once, and a failed load must turn it off.
        assertTrue(swipeLayout.isRefreshing());
        TestWebApi.waitFor("failed refresh", () -> !swipeLayout.isRefreshing());

        TestSupport.restoreWebApi();
        // Counted before the pull, so the check below needs exactly one more request, whatever
        // came before.
        long asked = requests("?page=1&size=20");
        pullToRefresh(swipeLayout);
        TestWebApi.waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 20);
        assertEquals(asked + 1, requests("?page=1&size=20"));
        assertEquals(View.GONE, activity.findViewById(R.id.content_error).getVisibility());
    }
}
