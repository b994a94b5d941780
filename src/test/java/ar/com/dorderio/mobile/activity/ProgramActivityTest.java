/*
 * Robolectric tests of ProgramActivity against the local web API server. Each test builds the
 * activity with a Program in its intent and waits for the first page of news or the error view. It
 * then checks the cover text, the news list with its leading header row, paging as the list
 * scrolls, pull-to-refresh, and when errors show. Tests can switch the app to a dead server, so
 * tearDown points it back at the working one.
 */
package ar.com.dorderio.mobile.activity;

import static ar.com.dorderio.mobile.TestSupport.pullToRefresh;
import static ar.com.dorderio.mobile.TestSupport.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.TestSupport;
import ar.com.dorderio.mobile.TestWebApi;
import ar.com.dorderio.mobile.network.api.model.Program;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProgramActivityTest {

    /**
     * Set by open(); the second test reopens the screen, which replaces both.
     */
    private ProgramActivity activity;
    private RecyclerView list;

    @After
    public void tearDown() {
        TestSupport.restoreWebApi();
    }

    /** Opens the program screen as the guide does, and waits for its first answer. */
    private void open(String programId) {
        // Called before the activity is built, so the server is up for the requests the activity
        // makes during setup.
        TestWebApi.server();
        Program program = new Program();
        program.setProgramId(programId);
        program.setTitle("Buen Día");
        program.setSubtitle("El magazine de la mañana");
        program.setStart("0600");
        program.setFinish("1000");
        activity = Robolectric.buildActivity(ProgramActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProgramActivity.class).putExtra(ProgramActivity.EXTRA_PROGRAM, program)).setup().get();
        list = activity.findViewById(R.id.program_news_recycler_view);
        // The header alone is one row, so more than one row means news arrived. A failed load
        // shows content_error instead, and either ends the wait, as happens for the unknown id
        // "999".
        TestWebApi.waitFor("first page", () -> list.getAdapter().getItemCount() > 1
                || activity.findViewById(R.id.content_error).getVisibility() == View.VISIBLE);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProgramAndItsNewsAndOpensOne() {
        open("301");
        View screen = activity.getWindow().getDecorView();
        assertEquals("Buen Día", text(screen, R.id.program_cover_title));
        assertEquals("El magazine de la mañana", text(screen, R.id.program_cover_subtitle));
        // Start "0600" and finish "1000" are shown as "06:00 - 10:00".
        assertEquals("06:00 - 10:00", text(screen, R.id.program_cover_hour));

        // the header row, then the six news of group 301, newest first
        assertEquals(7, list.getAdapter().getItemCount());
        // Row 0 is the header, which has no news title view, so the lookup gives null.
        assertNull(list.getChildAt(0).findViewById(R.id.news_item_title));
        assertEquals("El pronóstico anticipa una semana templada", text(list.getChildAt(1), R.id.news_item_title));
        assertEquals(View.GONE, activity.findViewById(R.id.content_error).getVisibility());

        list.getChildAt(1).performClick();
        // Row 1 is the newest news, and the detail intent carries its id, 1001.
        assertEquals("1001", TestSupport.detailId(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void pagesAsTheEndNearsRefreshesFromPageOneAndShowsErrorsOnlyWithNothingLoaded() throws Exception {
        open("301");
        View bottomSpinner = activity.findViewById(R.id.program_news_list_progress);
        assertEquals(View.GONE, bottomSpinner.getVisibility());
        // Scrolling far past the end makes the activity ask for page 2. The bottom spinner shows
        // while the list sits at its end and goes once the list scrolls back up.
        list.scrollBy(0, 10000);
        TestWebApi.waitFor("page 2", () -> requests("&page=2") == 1);
        assertEquals(View.VISIBLE, bottomSpinner.getVisibility());
        list.scrollBy(0, -10000);
        // The condition is true at once; the call is here only for the pending work it lets run
        // before the check below.
        TestWebApi.waitFor("scrolled", () -> true);
        assertEquals(View.GONE, bottomSpinner.getVisibility());

        pullToRefresh(activity.findViewById(R.id.program_news_swipe_layout));
        // A refresh starts again from page 1, so each page has now been asked for twice. The list
        // still holds seven rows, not a doubled list.
        TestWebApi.waitFor("page 1, then 2, again", () -> requests("&page=1") == 2 && requests("&page=2") == 2);
        assertEquals(7, list.getAdapter().getItemCount());

        TestSupport.useDeadServer();
        pullToRefresh(activity.findViewById(R.id.program_news_swipe_layout));
        // The failed refresh can only be seen through an ERROR log under the activity's tag.
        TestWebApi.waitFor("refresh failed", () -> ShadowLog.getLogsForTag("ProgramActivity").stream()
                .anyMatch(log -> log.type == Log.ERROR));
        // With rows already shown, a failed refresh keeps them and leaves the error view hidden.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.content_error).getVisibility());

        // Back on the working server, so the 404 below comes from it rather than from the dead
        // one.
        TestSupport.restoreWebApi();
        open("999"); // no such program: 404
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_error).getVisibility());
    }
}
