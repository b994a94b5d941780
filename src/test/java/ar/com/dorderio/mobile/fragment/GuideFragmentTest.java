/*
 * Robolectric tests of the guide list reached through the drawer. The expected rows come straight
 * from guide.json in the server's data directory, sorted by start, so they do not rely on the
 * app's own reading of the file. The tests check the selected day button, that the on-air row is
 * in view and highlighted, and that another day starts at its top with no highlight. They also
 * check that taps open ProgramActivity with that slot's start, title and finish. The third test
 * serves the day's entries in reverse order to show the list sorts them itself.
 */
package ar.com.dorderio.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.dorderio.mobile.CustomPlayer;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.TestSupport;
import ar.com.dorderio.mobile.TestWebApi;
import ar.com.dorderio.mobile.activity.MainActivity;
import ar.com.dorderio.mobile.activity.ProgramActivity;
import ar.com.dorderio.mobile.network.api.model.Program;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import webapi.WebApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h240dp") // room for three rows of the guide
public class GuideFragmentTest {

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); BUTTONS and WebApiServer.DAY_KEYS are
     * indexed with it minus one.
     */
    private static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    private static final int[] BUTTONS = {R.id.guide_button_0, R.id.guide_button_1, R.id.guide_button_2,
            R.id.guide_button_3, R.id.guide_button_4, R.id.guide_button_5, R.id.guide_button_6};

    private MainActivity activity;
    private RecyclerView list;

    @After
    public void tearDown() {
        TestSupport.restoreWebApi();
        CustomPlayer.instance.release();
        MainActivity.isActive = false;
    }

    /** The day's slots, "HHMM title HHMM" (start, program, finish) in the stand-in's data, by start. */
    private static List<String> slots(int dayOfWeek) throws Exception {
        // The day object maps each "HHMM" start to its slot.
        JsonObject day = JsonParser.parseString(Files.readString(Paths.get(WebApiServer.DEFAULT_DATA_DIR,
                "guide.json"))).getAsJsonObject().getAsJsonObject(WebApiServer.DAY_KEYS[dayOfWeek - 1]);
        List<String> slots = new ArrayList<>();
        // A TreeSet orders the starts as strings, which for four-digit HHMM is time order: "0600"
        // before "1000" before "2200".
        for (String start : new TreeSet<>(day.keySet())) {
            JsonObject slot = day.getAsJsonObject(start);
            slots.add(start + " " + slot.get("programa").getAsString() + " " + slot.get("horafin").getAsString());
        }
        return slots;
    }

    /** The last slot started by now. */
    private static int onAir(List<String> slots) {
        Calendar now = Calendar.getInstance();
        int hhmm = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE), index = 0;
        // Steps on while the next slot has started by now. With starts 0600, 1000 and 1400 at
        // 11:30 (1130), 1000 passes and 1400 does not, giving 1. Before the first start, or with
        // one slot or none, it gives 0.
        while (index + 1 < slots.size() && Integer.parseInt(slots.get(index + 1).substring(0, 4)) <= hhmm) {
            index++;
        }
        return index;
    }

    private void openGuide() {
        TestWebApi.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_guide, 0);
        // The list is looked up inside the condition because it only exists once the drawer's
        // fragment transaction has run.
        TestWebApi.waitFor("guide", () -> (list = activity.findViewById(R.id.guide_recycler_view)) != null
                && list.getChildCount() > 0);
    }

    private void assertSelectedDay(int dayOfWeek) {
        for (int i = 0; i < 7; i++) {
            assertEquals(i == dayOfWeek - 1, activity.findViewById(BUTTONS[i]).isSelected());
        }
    }

    private View row(int position) {
        // Rows off screen have no view holder, so each row is scrolled to and waited for before
        // use.
        list.scrollToPosition(position);
        TestWebApi.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row: "HH:MM", the program, highlighted or not. */
    private void assertShows(List<String> slots, int highlighted) {
        assertEquals(slots.size(), list.getAdapter().getItemCount());
        for (int i = slots.size() - 1; i >= 0; i--) {
            View row = row(i);
            String slot = slots.get(i);
            // From "0600 Buen Día 1000" this expects "06:00 Buen Día": the hour gets a colon and
            // the finish is cut off at the last space. The row's hour and title are joined with
            // one space to match.
            assertEquals(slot.substring(0, 2) + ":" + slot.substring(2, slot.lastIndexOf(' ')),
                    ((TextView) row.findViewById(R.id.guide_item_hour)).getText() + " "
                            + ((TextView) row.findViewById(R.id.guide_item_title)).getText());
            // Highlighted means the ligthGray background; passing -1 expects no row to be
            // highlighted.
            assertEquals(i == highlighted, ((ColorDrawable) row.getBackground()).getColor()
                    == activity.getColor(R.color.ligthGray));
        }
    }

    /** Taps the row until, the programs in, it opens the program screen; "start title finish". */
    private String tap(int position) {
        View row = row(position);
        Intent[] opened = new Intent[1];
        // Taps are repeated until one opens the screen, because early taps come before the
        // programs are in and open nothing.
        TestWebApi.waitFor("program screen", () -> {
            row.performClick();
            // Every started intent is drained on each pass, since a permission request can be
            // among them; only the last one for ProgramActivity is kept.
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) { // also a permission ask
                opened[0] = i.getComponent() != null && i.getComponent().getClassName()
                        .equals(ProgramActivity.class.getName()) ? i : opened[0];
            }
            return opened[0] != null;
        });
        Program program = (Program) opened[0].getSerializableExtra(ProgramActivity.EXTRA_PROGRAM);
        // The same "start title finish" form as slots(), so it can be compared with an entry
        // directly.
        return program.getStart() + " " + program.getTitle() + " " + program.getFinish();
    }

    @Test
    public void todayShowsTheProgramOnAirAndATapOpensIt() throws Exception {
        openGuide();
        assertSelectedDay(TODAY);
        List<String> slots = slots(TODAY);
        int onAir = onAir(slots);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // The list opens scrolled so that the on-air row is fully in view.
        assertTrue(layout.findFirstCompletelyVisibleItemPosition() <= onAir
                && onAir <= layout.findLastCompletelyVisibleItemPosition());
        assertEquals(slots.get(onAir), tap(onAir));
    }

    @Test
    public void anotherDayStartsAtTheTopWithNoHighlightAndOpensThatAiring() throws Exception {
        openGuide();
        // The next day, wrapping around: Saturday 7 gives 7 % 7 + 1 = 1, Sunday, and Tuesday 3
        // gives 4.
        int day = TODAY % 7 + 1;
        activity.findViewById(BUTTONS[day - 1]).performClick();
        // An always-true condition, here only for the layout work it lets run.
        TestWebApi.waitFor("layout", () -> true);
        assertSelectedDay(day);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        List<String> slots = slots(day);
        assertShows(slots, -1);
        // every day's last slot is a program that aired earlier that day too
        assertEquals(slots.get(slots.size() - 1), tap(slots.size() - 1));
    }

    @Test
    public void listsTheDayByStartWhateverTheGuidesOrder() throws Exception {
        String dayKey = WebApiServer.DAY_KEYS[TODAY - 1];
        TestSupport.useEditedData("guide.json", guide -> {
            // JsonObject keeps keys in insertion order, so adding them back to front serves the
            // day reversed.
            JsonObject day = guide.getAsJsonObject().getAsJsonObject(dayKey), reversed = new JsonObject();
            List<String> starts = new ArrayList<>(day.keySet());
            for (int i = starts.size() - 1; i >= 0; i--) {
                reversed.add(starts.get(i), day.get(starts.get(i)));
            }
            guide.getAsJsonObject().add(dayKey, reversed);
            return guide;
        });
        openGuide();
        // slots() sorts by start whatever order the file holds, so the expectation is the same as
        // when the day is served in order.
        List<String> slots = slots(TODAY);
        assertShows(slots, onAir(slots));
    }
}
