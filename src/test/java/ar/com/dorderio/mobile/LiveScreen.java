/*
 * Helpers the live-section tests share. start launches MainActivity against the test web API and
 * waits for the play button and a filled guide; play taps play and advances the looper a second;
 * emit and logs drive and observe the shared CustomPlayer. Tests call start first and reset in
 * @After, which clears every static the app and server keep between tests.
 */
package ar.com.dorderio.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.dorderio.mobile.activity.BaseActivity;
import ar.com.dorderio.mobile.activity.MainActivity;
import ar.com.dorderio.mobile.activity.PiPActivity;
import ar.com.dorderio.mobile.fragment.media.MediaExoPlayerFragment;
import ar.com.dorderio.mobile.network.api.model.TrackingStreamingInfo;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The live section in tests: MainActivity on the stand-in server, play, the player's listeners. */
public final class LiveScreen {

    private LiveScreen() {
    }

    public static ActivityController<MainActivity> start() {
        // Makes sure the server runs, and the app points at it, before the activity reads the
        // setting.
        TestWebApi.server();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View play = c.get().findViewById(R.id.playButton);
        RecyclerView guide = c.get().findViewById(R.id.guide_recycler_view);
        // Both the stream and the guide load asynchronously.
        TestWebApi.waitFor("stream and guide",
                () -> play.getVisibility() == View.VISIBLE && guide.getAdapter().getItemCount() > 0);
        return c;
    }

    /** Taps play; the ad error, buffering and ready follow within the second. */
    public static void play(Activity activity) {
        activity.findViewById(R.id.playButton).performClick();
        idle(1000);
    }

    public static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due in that time, so
        // delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Calls every listener the shared player holds, as the player itself would. */
    @SuppressWarnings("unchecked")
    public static void emit(Consumer<Player.EventListener> call) throws ReflectiveOperationException {
        // Reads SimpleExoPlayer's private listeners field by reflection and relies on that field's
        // name and element type.
        Field listeners = SimpleExoPlayer.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((Iterable<Player.EventListener>) listeners.get(CustomPlayer.instance.mPlayer)).forEach(call);
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    public static void reset(ActivityController<?> c) {
        // A controller the test has already destroyed is not destroyed a second time.
        if (c != null && !c.get().isDestroyed()) {
            c.pause().stop().destroy();
        }
        CustomPlayer.instance.stopTrackingStatus();
        CustomPlayer.instance.release();
        // A fresh TrackingStreamingInfo starts a new session, which the next test's session filter
        // relies on.
        CustomPlayer.instance.mTrackingInfo = new TrackingStreamingInfo();
        // These statics outlive each test in the JVM, so they are set back to their start values.
        MediaExoPlayerFragment.mWasPiPRestored = false;
        MainActivity.isActive = false;
        PiPActivity.mIsActivityActive = false;
        PiPActivity.mIsPiPActive = false;
        BaseActivity.appNeedsUpdate = false;
        AnalyticsManager.getInstance().currentProgramTitle = null;
        // Back to HLS with no fixed answers and no stored bodies, and the app points at the
        // default server again.
        TestWebApi.server().setStreamingType("hls");
        TestWebApi.server().clearFixedAnswers();
        TestWebApi.server().clearTrackedBodies();
        System.setProperty("webapi.server", TestWebApi.server().getBaseUrl());
    }
}
