/*
 * Drives the live player screen of MainActivity and checks how play clicks, player states and
 * player errors change the views, the logs and the player. The tests act on the screen only
 * through LiveScreen helpers and read the static CustomPlayer.instance.mPlayer. That player
 * outlives the activity, so tearDown passes the controller to LiveScreen.reset after each test.
 */
package ar.com.dorderio.mobile.fragment.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.View;

import ar.com.dorderio.mobile.CustomPlayer;
import ar.com.dorderio.mobile.LiveScreen;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.activity.MainActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.BehindLiveWindowException;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MediaExoPlayerFragmentTest {

    /**
     * Kept in a field so tearDown can hand it to LiveScreen.reset.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        LiveScreen.reset(controller);
    }

    private void assertViews(int visibility, int... ids) {
        for (int id : ids) {
            // The view's resource entry name is the assertion message, so a failure names the view
            // with the wrong visibility.
            assertEquals(controller.get().getResources().getResourceEntryName(id), visibility,
                    controller.get().findViewById(id).getVisibility());
        }
    }

    private static long fallbacks() {
        // Counts fragment log lines starting with "Playing fallback"; the asserts expect one per
        // play that reaches playback.
        return LiveScreen.logs("MediaExoPlayerFragment").stream().filter(m -> m.startsWith("Playing fallback")).count();
    }

    private static int state() {
        return CustomPlayer.instance.mPlayer.getPlaybackState();
    }

    @Test
    public void playAsksFocusThenPlaysTheLiveUrlAfterTheAdErrorAndStatesDriveTheViews() throws Exception {
        controller = LiveScreen.start();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.playButton).performClick();
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // The play click asks for audio focus with AUDIOFOCUS_GAIN as its duration hint.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        assertViews(View.GONE, R.id.playButton);

        // After the queued work runs there is exactly one fallback log and the player is
        // BUFFERING, so the progress bar and still image both show.
        LiveScreen.idle(0);
        assertEquals(1, fallbacks());
        assertEquals(Player.STATE_BUFFERING, state());
        assertViews(View.VISIBLE, R.id.bufferingProgressBar, R.id.stillImageView);

        // By the time the player is READY, the loading views and the cover title are gone,
        // fullscreen is available and exo_progress is INVISIBLE rather than GONE.
        LiveScreen.idle(600);
        assertEquals(Player.STATE_READY, state());
        assertViews(View.GONE, R.id.bufferingProgressBar, R.id.stillImageView, R.id.live_now_cover_title_container);
        assertViews(View.VISIBLE, R.id.fullscreen);
        assertViews(View.INVISIBLE, R.id.exo_progress);

        activity.findViewById(R.id.exo_pause).performClick();
        LiveScreen.idle(0);
        assertViews(View.VISIBLE, R.id.playButton, R.id.live_now_cover_title_container);

        // If the attached count is the same after a second play, that play reused the player
        // without attaching it again, while still logging a second fallback.
        int attached = CustomPlayer.instance.mPlayer.getAttachedCount();
        LiveScreen.play(activity);
        assertEquals(2, fallbacks());
        assertEquals(attached, CustomPlayer.instance.mPlayer.getAttachedCount());
        assertViews(View.GONE, R.id.live_now_cover_title_container);
        // An ENDED state sent straight to the listeners brings the cover title back, as pausing
        // did.
        LiveScreen.emit(l -> l.onPlayerStateChanged(true, Player.STATE_ENDED));
        assertViews(View.VISIBLE, R.id.live_now_cover_title_container);
    }

    @Test
    public void playerErrorsReportErrorAndCauseAndOnlyBehindLiveWindowRestarts() throws Exception {
        controller = LiveScreen.start();
        LiveScreen.play(controller.get());
        // A plain IOException source error is logged with Error and Cause as the same exception
        // and shows the cover. It does not replay: fallbacks stays 1 and the state stays READY.
        LiveScreen.emit(l -> l.onPlayerError(ExoPlaybackException.createForSource(new IOException("boom"))));
        LiveScreen.idle(0);
        assertTrue(LiveScreen.logs("AnalyticsManager").contains(
                "player_error {Cause=java.io.IOException: boom, Error=java.io.IOException: boom}"));
        assertViews(View.VISIBLE, R.id.live_now_cover_title_container);
        assertEquals(1, fallbacks());
        assertEquals(Player.STATE_READY, state());

        // Wrapped in another source error, as a loader may hand it on.
        LiveScreen.emit(l -> l.onPlayerError(ExoPlaybackException.createForSource(
                new IOException(new BehindLiveWindowException()))));
        // The BehindLiveWindowException sits two levels under the source error and still causes a
        // replay: a second fallback, BUFFERING, then READY with playWhenReady on.
        LiveScreen.idle(0);
        assertEquals(2, fallbacks());
        assertEquals(Player.STATE_BUFFERING, state());
        LiveScreen.idle(600);
        assertTrue(CustomPlayer.instance.mPlayer.getPlayWhenReady());
        assertEquals(Player.STATE_READY, state());
    }

    @Test
    public void fullscreenOpensALandscapeDialogWithoutAppBarAndBackReturns() {
        controller = LiveScreen.start();
        MainActivity activity = controller.get();
        LiveScreen.play(activity);
        // The toolbar's parent is taken as the bar that fullscreen hides and back restores.
        View appBar = (View) activity.findViewById(R.id.toolbar).getParent();
        activity.findViewById(R.id.fullscreen).performClick();
        // Fullscreen moves player_view into a new dialog and locks landscape; back on that dialog
        // returns player_view to the activity and restores portrait.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.player_view));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, appBar.getVisibility());

        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertNotNull(activity.findViewById(R.id.player_view));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, appBar.getVisibility());
    }

    @Test
    public void nothingBreaksWhenTheActivityIsDestroyedWhileTheSharedPlayerKeepsReporting() throws Exception {
        controller = LiveScreen.start();
        LiveScreen.play(controller.get());
        // Once the activity is destroyed nothing is attached to the shared player, yet it is still
        // set to play and given ENDED and a replayable error. The test passes as long as none of
        // this, nor the work run during the long idle, throws.
        controller.pause().stop().destroy();
        assertEquals(0, CustomPlayer.instance.mPlayer.getAttachedCount());
        CustomPlayer.instance.mPlayer.setPlayWhenReady(true);
        LiveScreen.emit(l -> l.onPlayerStateChanged(false, Player.STATE_ENDED));
        LiveScreen.emit(l -> l.onPlayerError(ExoPlaybackException.createForSource(new BehindLiveWindowException())));
        LiveScreen.idle(13000);
    }
}
