/*
 * Plays MainActivity's live stream, enters picture-in-picture through its button and drives both
 * activities' lifecycles by hand through ActivityControllers, in the order Android gives them.
 * Checks the PiP window's remote action that pauses and resumes CustomPlayer.instance, how its
 * broadcast is addressed and received, the EventBus messages sent when the window is expanded and
 * destroyed, and the button's dependence on the system feature and the PiP app op. The shared
 * player and the static flags of PiPActivity, MainActivity and MediaExoPlayerFragment are reset in
 * tearDown so each test starts from scratch.
 */
package ar.com.dorderio.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ar.com.dorderio.mobile.CustomPlayer;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.TestWebApi;
import ar.com.dorderio.mobile.fragment.media.MediaExoPlayerFragment;
import ar.com.dorderio.mobile.network.api.model.MessageEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PiPActivityTest {

    private Application app;
    /**
     * Set by playLive(); tearDown closes it, so every test must call playLive().
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        TestWebApi.server();
        app = RuntimeEnvironment.getApplication();
        // Coarse location is granted up front, since MainActivity otherwise requests it when it
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The PiP feature is on by default;
        // pipButtonNeedsTheFeatureAndWithoutTheAppOpOffersSettings switches it off first.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
    }

    @After
    public void tearDown() {
        // Closing the controller ends MainActivity's lifecycle; the player and the flags below are
        // static and would otherwise carry into the next test.
        main.close();
        CustomPlayer.instance.release();
        PiPActivity.mIsActivityActive = false;
        PiPActivity.mIsPiPActive = false;
        MainActivity.isActive = false;
        MediaExoPlayerFragment.mWasPiPRestored = false;
    }

    /** Starts the app, plays the live stream and waits the 3 s after which the PiP button may show. */
    private MainActivity playLive() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        View play = activity.findViewById(R.id.playButton);
        TestWebApi.waitFor("streaming data", () -> play.getVisibility() == View.VISIBLE);
        play.performClick();
        // Four seconds of looper time cover the 3 s after which the PiP button may show, with a
        // second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(CustomPlayer.instance.mPlayer.getPlayWhenReady());
        return activity;
    }

    /** Taps the PiP button; as Android does, pauses MainActivity, shows PiPActivity in PiP, stops MainActivity. */
    private ActivityController<PiPActivity> enterPiP(MainActivity activity) {
        activity.findViewById(R.id.pipButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PiPActivity.class.getName(), started.getComponent().getClassName());
        // PiPActivity is set up between MainActivity's pause and stop, and
        // onPictureInPictureModeChanged(true) is then called by hand.
        main.pause();
        ActivityController<PiPActivity> pip = Robolectric.buildActivity(PiPActivity.class, started).setup();
        main.stop();
        assertTrue(pip.get().isInPictureInPictureMode());
        pip.get().onPictureInPictureModeChanged(true);
        return pip;
    }

    /** Hears the player screens' messages the way MediaExoPlayerFragment does. */
    public static class Messages {
        /**
         * Kept in arrival order so the test can compare the exact sequence of messages.
         */
        final List<String> heard = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MessageEvent event) {
            heard.add(event.getMessage());
        }
    }

    private static RemoteAction action(PiPActivity pip) {
        // The params are rebuilt on each call, so the first action's title and intent reflect the
        // latest toggle.
        return pip.pictureInPictureParamsBuilder.build().getActions().get(0);
    }

    @Test
    public void pipButtonOpensPiPWhoseActionsToggleThePlayerAndExpandingReturnsToTheApp() throws Exception {
        MainActivity activity = playLive();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pipButton).getVisibility());
        ActivityController<PiPActivity> pip = enterPiP(activity);
        main.start().resume();  // the app's task shows again behind the PiP window
        shadowOf(Looper.getMainLooper()).idle();
        // While the PiP window plays, MainActivity shows playing_pip_container.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playing_pip_container).getVisibility());

        // R.string.paue is the title while playing; each send below is followed by idle() so the
        // broadcast is handled on the main looper before the asserts.
        assertEquals(app.getString(R.string.paue), action(pip.get()).getTitle().toString());
        // the action reaches this app alone: an immutable intent for its package, a receiver not exported
        PendingIntent pauseAction = action(pip.get()).getActionIntent();
        assertTrue(shadowOf(pauseAction).isImmutable());
        assertEquals(app.getPackageName(), shadowOf(pauseAction).getSavedIntent().getPackage());
        // Exactly one receiver listens for ACTION_MEDIA_CONTROL, and its flags are
        // RECEIVER_NOT_EXPORTED.
        assertEquals(List.of(Context.RECEIVER_NOT_EXPORTED), shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(PiPActivity.ACTION_MEDIA_CONTROL)).map(r -> r.flags)
                .collect(Collectors.toList()));
        pauseAction.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The first send pauses the player and flips the title to play; the second resumes it and
        // flips it back.
        assertFalse(CustomPlayer.instance.mPlayer.getPlayWhenReady());
        assertEquals(app.getString(R.string.play), action(pip.get()).getTitle().toString());
        action(pip.get()).getActionIntent().send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CustomPlayer.instance.mPlayer.getPlayWhenReady());
        assertEquals(app.getString(R.string.paue), action(pip.get()).getTitle().toString());

        // Registered before expanding and unregistered after destroy, so both the restore and the
        // destroy messages are heard.
        Messages messages = new Messages();
        EventBus.getDefault().register(messages);
        pip.get().onPictureInPictureModeChanged(false);  // expand
        assertTrue(pip.get().isFinishing());
        // MainActivity still exists here, so expanding finishes PiPActivity and starts nothing.
        assertNull("MainActivity exists: none started", shadowOf(pip.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        pip.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(messages);
        // PIP_RESTORED comes from the expand, PIP_DESTROYED from the destroy, and playback keeps
        // going through both.
        assertEquals(Arrays.asList(MessageEvent.PIP_RESTORED, MessageEvent.PIP_DESTROYED), messages.heard);
        assertTrue(CustomPlayer.instance.mPlayer.getPlayWhenReady());
        assertEquals(View.GONE, activity.findViewById(R.id.playing_pip_container).getVisibility());
        // the controls are back: shown for the playing player, a tap on the video hides them and the next shows them
        View pause = activity.findViewById(R.id.exo_pause);
        assertTrue(pause.isShown());
        View video = activity.findViewById(R.id.player_view);
        video.performClick();
        assertFalse(pause.isShown());
        video.performClick();
        assertTrue(pause.isShown());
    }

    @Test
    public void expandingAfterTheAppClosedStartsMainActivityAndClosingPiPPauses() {
        MainActivity activity = playLive();
        ActivityController<PiPActivity> pip = enterPiP(activity);
        // With MainActivity destroyed the player keeps playing; expanding must then start
        // MainActivity, and destroying PiPActivity pauses playback.
        main.destroy();
        assertTrue(CustomPlayer.instance.mPlayer.getPlayWhenReady());

        pip.get().onPictureInPictureModeChanged(false);
        Intent started = shadowOf(pip.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        pip.pause().stop().destroy();
        assertFalse(CustomPlayer.instance.mPlayer.getPlayWhenReady());
    }

    @Test
    public void theActionsOnlySwitchTheButtonWhenThereIsNoPlayer() throws Exception {
        ActivityController<PiPActivity> pip = enterPiP(playLive());
        // With the player released, each send only switches the action's title, play then paue.
        CustomPlayer.instance.release();
        action(pip.get()).getActionIntent().send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.play), action(pip.get()).getTitle().toString());
        action(pip.get()).getActionIntent().send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.paue), action(pip.get()).getTitle().toString());
    }

    @Test
    public void pipButtonNeedsTheFeatureAndWithoutTheAppOpOffersSettings() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, false);
        MainActivity activity = playLive();
        // Without the feature the button stays GONE even after the 3 s of playback.
        assertEquals(View.GONE, activity.findViewById(R.id.pipButton).getVisibility());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        // The feature is back but the PiP app op is errored; pausing and playing again
        // re-evaluates the button, which shows.
        shadowOf((AppOpsManager) app.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        View pause = activity.findViewById(R.id.exo_pause);
        pause.performClick();  // pause and play again through the controller
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.playButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pipButton).getVisibility());

        activity.findViewById(R.id.pipButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the op errored the tap starts no activity and shows a dialog instead; its positive
        // button opens this package's application details settings.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:ar.com.dorderio.mobile", settings.getDataString());
    }
}
