/*
 * Tests the player's streaming tracker from end to end: the JSON bodies CustomPlayer posts to the
 * test web API, the heartbeat timing measured in main-looper time, and which sources the player
 * prepares. Bodies are read back from the server, parsed, and kept only when their event matches
 * and their session_id equals the singleton's current tracking session, so bodies from earlier
 * sessions drop out. Heartbeats actually sent are counted from the AnalyticsApiClient log instead.
 * LiveScreen starts and plays the live screen, and it resets the singleton after each test.
 */
package ar.com.dorderio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import ar.com.dorderio.mobile.activity.MainActivity;
import ar.com.dorderio.mobile.network.api.model.TrackingStreamingInfo;

import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class CustomPlayerTest {

    /**
     * Passed to LiveScreen.reset in teardown; the source test never sets it, so reset gets null
     * there.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        LiveScreen.reset(controller);
    }

    /** The bodies the tracker holds for an event of this session, once there are count of them. */
    private static List<JsonObject> tracked(String event, int count) {
        // Waits until at least count matching bodies exist, then reads them again, so the list can
        // hold more than count.
        TestWebApi.waitFor(count + " " + event, () -> bodies(event).size() >= count);
        return bodies(event);
    }

    private static List<JsonObject> bodies(String event) {
        // The session filter reads the session id at call time; after reset installs a new
        // TrackingStreamingInfo, earlier bodies no longer match.
        return TestWebApi.server().getTrackedBodies().stream().map(b -> JsonParser.parseString(b).getAsJsonObject())
                .filter(b -> b.get("event").getAsString().equals(event)
                        && b.get("session_id").getAsString().equals(CustomPlayer.instance.mTrackingInfo.getSessionId()))
                .collect(Collectors.toList());
    }

    /**
     * Reads body.qos.<kind>.<value> as a long; for example, qos(body, "played", "total") is the
     * total time played.
     */
    private static long qos(JsonObject body, String kind, String value) {
        return body.getAsJsonObject("qos").getAsJsonObject(kind).get(value).getAsLong();
    }

    private static long heartbeatsSent() {
        // Counts logged sends rather than stored bodies.
        return LiveScreen.logs("AnalyticsApiClient").stream().filter(m -> m.contains("playing_heartbeat")).count();
    }

    /** The geocoder MainActivity creates places every location in Rosario, AR. */
    @Implements(Geocoder.class)
    public static class RosarioGeocoder {
        /**
         * Replaces Geocoder.getFromLocation. It ignores the coordinates and maxResults and returns
         * one address with locality Rosario and country code AR.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setLocality("Rosario");
            address.setCountryCode("AR");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = RosarioGeocoder.class)
    public void streamingEventsAndEverySixSecondsAHeartbeatReachTheTrackerUntilPlaybackStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and a last known network location give the app a location to turn into
        // city and country.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
                new Location(LocationManager.NETWORK_PROVIDER));
        // This operator name is expected back as the isp field.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Operadora Test");

        controller = LiveScreen.start();
        LiveScreen.play(controller.get());
        TrackingStreamingInfo info = CustomPlayer.instance.mTrackingInfo;
        // The IP and advertising id arrive asynchronously; waiting for both before time advances
        // lets the heartbeats carry them.
        TestWebApi.waitFor("IP and advertising id", () -> info.getIp() != null && info.getUserId() != null);
        // Advances the looper clock twelve seconds in two steps; the test then expects at least
        // three heartbeats in this session.
        LiveScreen.idle(6000);
        LiveScreen.idle(6000);

        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // Each of these events must carry the same stream, app, OS, operator and place fields.
        for (String event : new String[] {"live_stream_start", "ready", "playing", "playing_heartbeat"}) {
            JsonObject body = tracked(event, 1).get(0);
            assertEquals("https://live.tvchannel.example/hls/canal/playlist.m3u8", body.get("streaming_file").getAsString());
            assertEquals(version, body.getAsJsonObject("browser").get("version").getAsString());
            assertEquals(Build.VERSION.RELEASE, body.getAsJsonObject("os").get("version").getAsString());
            assertEquals("Operadora Test", body.get("isp").getAsString());
            assertEquals("Rosario", body.get("city").getAsString());
            assertEquals("AR", body.get("country_code").getAsString());
        }
        List<JsonObject> beats = tracked("playing_heartbeat", 3);
        // Sorts by total played time rather than by arrival; indices 1 and 2 are the second and
        // third smallest totals.
        beats.sort(Comparator.comparingLong(b -> qos(b, "played", "total")));
        JsonObject previous = beats.get(1);
        JsonObject next = beats.get(2);
        assertEquals("127.0.0.1", next.get("ip").getAsString());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), next.get("user_id").getAsString());
        // Consecutive heartbeats: the sequence rises by one and each reports one 6000 ms interval,
        // so a previous total T gives T + 6000.
        assertEquals(previous.get("sequence").getAsInt() + 1, next.get("sequence").getAsInt());
        assertEquals(6000, qos(next, "played", "partial"));
        assertEquals(qos(previous, "played", "total") + 6000, qos(next, "played", "total"));
        assertEquals(6000, qos(next, "buffered", "partial"));

        controller.get().findViewById(R.id.exo_pause).performClick();
        // idle(0) runs only the tasks already due, which lets the pause reach the player and the
        // tracker.
        LiveScreen.idle(0);
        tracked("live_stream_stop", 1);
        long sent = heartbeatsSent();
        // Two more heartbeat intervals pass; the log count must not grow after live_stream_stop.
        LiveScreen.idle(12000);
        assertEquals(sent, heartbeatsSent());
    }

    @Test
    public void leavingTheAppStopsTheStreamAndItsHeartbeats() {
        controller = LiveScreen.start();
        LiveScreen.play(controller.get());
        // Destroying the activity is how the test leaves the app.
        controller.pause().stop().destroy();
        tracked("live_stream_stop", 1);
        long sent = heartbeatsSent();
        LiveScreen.idle(12000);
        assertEquals(sent, heartbeatsSent());
    }

    @Test
    public void bufferInterruptionIsSentWithItsLengthInSeconds() throws Exception {
        controller = LiveScreen.start();
        LiveScreen.play(controller.get());
        // Calls the listeners directly, so the tracker hears buffering and ready as the player
        // would report them.
        LiveScreen.emit(l -> l.onPlayerStateChanged(true, Player.STATE_BUFFERING));
        // A real sleep, not looper time: the 1.5 s pause must come back as buffer_time 1.
        Thread.sleep(1500);
        LiveScreen.emit(l -> l.onPlayerStateChanged(true, Player.STATE_READY));
        TestWebApi.waitFor("interruption of 1 s", () -> bodies("buffer_interruption_end").stream()
                .anyMatch(b -> b.get("buffer_time").getAsLong() == 1));
        LiveScreen.idle(6000);
        for (String event : new String[] {"buffer_interruption_start", "playing_heartbeat"}) {
            // Only the end event carries buffer_time; start events and heartbeats must not,
            // checked over at least two bodies each.
            tracked(event, 2).forEach(b -> assertFalse(event, b.has("buffer_time")));
        }
    }

    @Test
    public void onlyHlsAndDashSourcesArePrepared() {
        // Starts the server and points the app at it before the player is built.
        TestWebApi.server();
        Application app = RuntimeEnvironment.getApplication();
        CustomPlayer.instance.setupPlayer(app);
        CustomPlayer.instance.setupStreaming(app, "https://edge.tvchannel.example/live/canal/manifest.mpd");
        // A DASH manifest is prepared, so the player leaves idle and buffers.
        assertEquals(Player.STATE_BUFFERING, CustomPlayer.instance.mPlayer.getPlaybackState());
        CustomPlayer.instance.release();
        // Release and a fresh setupPlayer start the second case from a new player.
        CustomPlayer.instance.setupPlayer(app);
        CustomPlayer.instance.setupStreaming(app, "https://live.tvchannel.example/canal/video.mp4");
        // An mp4 address is not prepared, so the player stays idle.
        assertEquals(Player.STATE_IDLE, CustomPlayer.instance.mPlayer.getPlaybackState());
    }
}
