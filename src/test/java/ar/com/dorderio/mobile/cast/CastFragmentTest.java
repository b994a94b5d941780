/*
 * Robolectric tests of casting the live stream from MainActivity. setUp grants coarse location,
 * fixes the Android ID and builds the activity. It waits until both the program cover title and
 * the play button are shown, then keeps the toolbar menu and the cast session manager. Each test
 * taps the media route menu item or drives the session directly, then checks the media info the
 * receiver holds, that local playback pauses, and whether the casting label or the play button is
 * shown. tearDown closes the activity, releases the shared player and clears three static flags
 * that would otherwise carry into the next test.
 */
package ar.com.dorderio.mobile.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ar.com.dorderio.mobile.CustomPlayer;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.TestWebApi;
import ar.com.dorderio.mobile.activity.MainActivity;
import ar.com.dorderio.mobile.fragment.media.MediaExoPlayerFragment;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CastFragmentTest {

    private ActivityController<MainActivity> main;
    private MainActivity activity;
    private Menu menu;
    private SessionManager sessions;

    @Before
    public void setUp() {
        TestWebApi.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fixed device ID, so every run sees the same value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c0e7b1d3a46");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        TextView cover = activity.findViewById(R.id.live_now_cover_title);
        // Both must be in: a non-empty cover title means the program on air loaded, and a visible
        // play button means a stream did.
        TestWebApi.waitFor("stream and program on air", () -> cover.getText().length() > 0
                && activity.findViewById(R.id.playButton).getVisibility() == View.VISIBLE);
        menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        sessions = CastContext.getSharedInstance(activity).getSessionManager();
    }

    @After
    public void tearDown() {
        main.close();
        CustomPlayer.instance.release();
        MainActivity.isActive = false;
        CastActivity.wasRecentlyStarted = false;
        MediaExoPlayerFragment.mWasPiPRestored = false;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void castButtonLoadsTheLiveStreamOnTheReceiverAndDisconnectingBringsPlaybackBack() {
        view(R.id.playButton).performClick();
        // One second of main-looper time lets the local player start before the cast takes over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(CustomPlayer.instance.mPlayer.getPlayWhenReady());

        // In these tests a tap on the route item toggles the connection. This first tap connects,
        // and the app loads its stream on the receiver.
        assertTrue(menu.performIdentifierAction(R.id.media_route_menu_item, 0));
        shadowOf(Looper.getMainLooper()).idle();
        MediaInfo info = sessions.getCurrentCastSession().getRemoteMediaClient().getMediaInfo();
        assertEquals("atv-android" + "2858C8D40AE1D939C6844CFE23669184", info.getContentId());
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, info.getStreamType());
        assertEquals("video/mp4", info.getContentType());
        assertEquals("https://live.tvchannel.example/hls/canal/playlist.m3u8", info.getContentUrl());
        // On this first cast the title is the app name; the third cast below carries the program
        // on air instead.
        assertEquals(activity.getString(R.string.app_name), info.getMetadata().getString(MediaMetadata.KEY_TITLE));
        // Casting pauses local playback and swaps the play button for the casting label.
        assertFalse(CustomPlayer.instance.mPlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, view(R.id.playingInChromecast).getVisibility());
        assertEquals("Reproduciendo en Chromecast", ((TextView) view(R.id.chromecastLabel)).getText().toString());
        assertEquals(View.GONE, view(R.id.playButton).getVisibility());

        // The second tap disconnects.
        assertTrue(menu.performIdentifierAction(R.id.media_route_menu_item, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sessions.getCurrentCastSession());
        assertEquals(View.GONE, view(R.id.playingInChromecast).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.playButton).getVisibility());
        // Disconnecting brings back the cover title container as well as the play button.
        assertEquals(View.VISIBLE, view(R.id.live_now_cover_title_container).getVisibility());

        // the program cover was reloaded: the next cast carries the program on air as its title
        assertTrue(menu.performIdentifierAction(R.id.media_route_menu_item, 0));
        shadowOf(Looper.getMainLooper()).idle();
        info = sessions.getCurrentCastSession().getRemoteMediaClient().getMediaInfo();
        assertEquals(((TextView) view(R.id.live_now_cover_title)).getText().toString(),
                info.getMetadata().getString(MediaMetadata.KEY_TITLE));
    }

    @Test
    public void otherContentEndsTheSessionOnlyAfterThisAppsLoadWasConfirmed() {
        // Connects a session directly, without going through the menu item.
        sessions.connectStandInReceiver();
        CastSession session = sessions.getCurrentCastSession();
        // the receiver is still playing another sender's content when the session starts
        session.getRemoteMediaClient().load(new MediaInfo.Builder("other-sender").build(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // This other content came in before the app's own load was confirmed, so the session
        // survives and the casting label stays.
        assertNotNull(sessions.getCurrentCastSession());
        assertEquals(View.VISIBLE, view(R.id.playingInChromecast).getVisibility());

        // The idle above let this app's load be confirmed, so other content now ends the session
        // and the play button returns.
        session.getRemoteMediaClient().load(new MediaInfo.Builder("other-sender").build(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sessions.getCurrentCastSession());
        assertEquals(View.VISIBLE, view(R.id.playButton).getVisibility());
    }
}
