/*
 * Robolectric tests of the live-now screen of MainActivity, started and reset through LiveScreen.
 * Expected values are fetched from the server over HTTP with get(). Today's guide sets the row
 * count, the highlighted hour and the cover image, and the on-air document sets the cover title. A
 * tap on play must hand the stream URL to CustomPlayer. Other tests cover the play button staying
 * hidden until a stream loads, the "edge" streaming type, and an empty guide showing the error
 * view after a refresh.
 */
package ar.com.dorderio.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ar.com.dorderio.mobile.CustomPlayer;
import ar.com.dorderio.mobile.LiveScreen;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.TestWebApi;
import ar.com.dorderio.mobile.activity.MainActivity;

import com.bumptech.glide.request.SingleRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import webapi.WebApiServer;

@RunWith(RobolectricTestRunner.class)
public class LiveNowFragmentTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        LiveScreen.reset(controller);
    }

    private static JsonObject get(String path) throws Exception {
        // Reads the whole body as UTF-8 and parses it as a JSON object; try-with-resources closes
        // the stream.
        try (InputStream in = new URL(TestWebApi.server().getBaseUrl() + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
        }
    }

    @Test
    public void listsTodaysGuideWithProgramOnAirAsCoverAndHandsTheStreamToThePlayer() throws Exception {
        controller = LiveScreen.start();
        MainActivity activity = controller.get();
        // The server works out the program on air by itself.
        JsonObject onAir = get("/adjuntos/209/grilla/grilla.json").getAsJsonObject("actual");
        // The on-air start, in HHMM form, e.g. "1430".
        String start = onAir.get("horainicio").getAsString();
        JsonObject today = get("/grilla/channel.json").getAsJsonObject(
                WebApiServer.DAY_KEYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
        RecyclerView guide = activity.findViewById(R.id.guide_recycler_view);
        // One row for each entry of today's guide object.
        assertEquals(today.size(), guide.getAdapter().getItemCount());
        LiveScreen.idle(100);
        int gray = ContextCompat.getColor(activity, R.color.ligthGray);
        for (int i = 0; i < guide.getChildCount(); i++) {
            View row = guide.getChildAt(i);
            String hour = ((TextView) row.findViewById(R.id.guide_item_hour)).getText().toString();
            // The row's hour is the assertion message, so a failure names the row. Only the row
            // whose hour equals the start written as "HH:MM" ("1430" gives "14:30") may be gray.
            assertEquals(hour, hour.equals(start.substring(0, 2) + ":" + start.substring(2)),
                    ((ColorDrawable) row.getBackground()).getColor() == gray);
        }
        assertEquals(onAir.get("programa").getAsString(),
                ((TextView) activity.findViewById(R.id.live_now_cover_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_now_cover_title_container).getVisibility());
        // Glide's request keeps its model in a private field, and the request sits on the image
        // view under its custom target tag. Reflection reads which URL was loaded.
        Field model = SingleRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(today.getAsJsonObject(start).get("img-detail").getAsString(), model.get(activity
                .findViewById(R.id.stillImageView).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)));

        LiveScreen.play(activity);
        assertEquals("https://live.tvchannel.example/hls/canal/playlist.m3u8",
                CustomPlayer.instance.mTrackingInfo.getStreamingFile());
    }

    @Test
    public void offersNoPlayButtonUntilAStreamArrives() {
        // Port 0 takes any free port, and stopping the server at once leaves a base URL where
        // nothing answers.
        WebApiServer gone = WebApiServer.start(0);
        gone.stop();
        // The app reads the server address from this property, as the reset near the end of the
        // test shows.
        System.setProperty("webapi.server", gone.getBaseUrl());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        View play = controller.get().findViewById(R.id.playButton);
        // Two ERROR logs from the fragment: one for the stream request and one for the guide.
        TestWebApi.waitFor("stream and guide requests to fail", () -> ShadowLog.getLogsForTag("LiveNowFragment")
                .stream().filter(l -> l.type == Log.ERROR).count() == 2);
        assertEquals(View.GONE, play.getVisibility());

        System.setProperty("webapi.server", TestWebApi.server().getBaseUrl());
        // Pausing and resuming makes the fragment ask again, this time of the working server.
        controller.pause().resume();
        TestWebApi.waitFor("stream", () -> play.getVisibility() == View.VISIBLE);
    }

    @Test
    public void edgeTypeTakesTheUrlFromTheSecondDocument() {
        // With type "edge" the stream URL comes from a second document.
        TestWebApi.server().setStreamingType("edge");
        controller = LiveScreen.start();
        LiveScreen.play(controller.get());
        assertEquals("https://edge.tvchannel.example/live/canal/playlist.m3u8",
                CustomPlayer.instance.mTrackingInfo.getStreamingFile());
    }

    @Test
    public void pullToRefreshReloadsTheGuideAndAnEmptyGuideShowsTheErrorView() throws Exception {
        controller = LiveScreen.start();
        View error = controller.get().findViewById(R.id.error);
        assertEquals(View.GONE, error.getVisibility());

        // An empty object serves as a guide with no slots.
        TestWebApi.server().setFixedAnswer("/grilla/channel.json", "{}");
        // A pull ends in the layout's refresh listener (its spinner animation never runs here).
        SwipeRefreshLayout swipe = controller.get().findViewById(R.id.live_now_news_swipe_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, so the assertion below shows that the fragment turned it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestWebApi.waitFor("error view", () -> error.getVisibility() == View.VISIBLE);
        assertFalse(swipe.isRefreshing());
    }
}
