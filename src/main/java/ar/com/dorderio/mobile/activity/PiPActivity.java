/*
 * Shows the shared player in picture-in-picture mode. onResume enters PiP, attaches
 * CustomPlayer.instance.mPlayer to a PlayerView with its controls hidden, and sets one play or
 * pause action that matches the player's state. While in PiP, a runtime broadcast receiver turns
 * taps on that action into pause or play and swaps in the opposite action. Leaving PiP, or
 * pressing back, releases the receiver, starts MainActivity when it is not active, posts
 * PIP_RESTORED and finishes. onDestroy posts PIP_DESTROYED. EventBus registration between onStart
 * and onStop lets other code refresh the controls, or close this screen when casting starts.
 */
package ar.com.dorderio.mobile.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import ar.com.dorderio.mobile.CustomPlayer;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.fragment.media.MediaExoPlayerFragment;
import ar.com.dorderio.mobile.network.api.model.MessageEvent;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PiPActivity extends Activity {

    /**
     * The control types travel as the broadcast extra and pick the branch in the receiver's
     * switch.
     */
    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;
    /**
     * The request codes are distinct because PendingIntent matching ignores extras. With one
     * shared code, FLAG_UPDATE_CURRENT would make the play and pause intents a single entry.
     */
    private static final int REQUEST_PLAY = 1;
    private static final int REQUEST_PAUSE = 2;
    /**
     * Both the PendingIntent and the receiver's IntentFilter use this action, so they must stay
     * equal.
     */
    public static String ACTION_MEDIA_CONTROL = "action_media_control";
    public static String EXTRA_CONTROL_TYPE = "action_control_type";

    PictureInPictureParams.Builder pictureInPictureParamsBuilder;

    public static boolean mIsActivityActive;
    public PlayerView mPlayerView;
    private BroadcastReceiver mReceiver;
    public static boolean mIsPiPActive;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);
    }

    /**
     * Builds new params holding exactly one action, so each call replaces the action set before
     * it. RemoteAction needs API 26, which is why every caller checks for O first.
     */
    void updatePictureInPictureActions(int iconId, String title, int controlType, int requestCode) {
        pictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
        final ArrayList<RemoteAction> actions = new ArrayList<>();

        PendingIntent intent;
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // only there. The intent names this app's package, so only this app receives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent = PendingIntent.getBroadcast(
                    PiPActivity.this,
                    requestCode,
                    new Intent(ACTION_MEDIA_CONTROL).setPackage(getPackageName()).putExtra(EXTRA_CONTROL_TYPE, controlType),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            intent = PendingIntent.getBroadcast(
                    PiPActivity.this,
                    requestCode,
                    new Intent(ACTION_MEDIA_CONTROL).setPackage(getPackageName()).putExtra(EXTRA_CONTROL_TYPE, controlType),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }



        // The title serves both as the action's title and as its content description.
        final Icon icon = Icon.createWithResource(PiPActivity.this, iconId);
        actions.add(
                new RemoteAction(icon, title, title, intent));

        pictureInPictureParamsBuilder.setActions(actions);
        setPictureInPictureParams(pictureInPictureParamsBuilder.build());
    }


    @Override
    protected void onResume() {
        super.onResume();

        // PiP is requested on every resume from N onward, and updatePiPControls does its own check
        // for O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            enterPictureInPictureMode();
            updatePiPControls();
        }


        // The view is looked up on each resume and bound to the singleton player, so playback
        // continues without building a new player.
        mPlayerView = findViewById(R.id.player_view);
        mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        mPlayerView.setUseController(false);
        mPlayerView.hideController();
        mPlayerView.setPlayer(CustomPlayer.instance.mPlayer);
        mIsPiPActive = true;
        mIsActivityActive = true;

    }


    /**
     * Shows the action opposite to the current state. When playWhenReady is true, pause is shown;
     * when the player is null or paused, play is shown.
     */
    private void updatePiPControls() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SimpleExoPlayer player = CustomPlayer.instance.mPlayer;
            if (player != null && player.getPlayWhenReady()) {
                updatePictureInPictureActions( R.drawable.ic_pause, getString(R.string.paue), CONTROL_TYPE_PAUSE, REQUEST_PAUSE);
            } else {
                updatePictureInPictureActions( R.drawable.ic_play, getString(R.string.play), CONTROL_TYPE_PLAY, REQUEST_PLAY);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registration here is paired with unregister in onStop, which keeps the EventBus
        // subscription balanced across start and stop cycles.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared on destroy; onResume set these static flags for any code in the process to read.
        mIsPiPActive = false;
        mIsActivityActive = false;

        // Finishing while still in PiP skips the exit path, so the receiver is released here.
        releaseReceiver();

        // Playback is paused unless MediaExoPlayerFragment's static flag reports that PiP was
        // restored.
        if (!MediaExoPlayerFragment.mWasPiPRestored) {
            CustomPlayer.instance.pause();
        }

        // Posted last, after the flags are cleared and the receiver is released.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.PIP_DESTROYED));
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPictureInPictureMode) {
        // A new receiver is created on each entry into PiP and kept in mReceiver until
        // releaseReceiver.
        if (inPictureInPictureMode) {
            //Modo PiP

            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(
                        Context context,
                        Intent intent) {
                    if (intent == null || !ACTION_MEDIA_CONTROL.equals(intent.getAction())) {
                        return;
                    }

                    // This is where we are called back from Picture in Picture action items.
                    int controlType = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0);
                    switch (controlType) {

                        case CONTROL_TYPE_PAUSE:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                updatePictureInPictureActions( R.drawable.ic_play, getString(R.string.play), CONTROL_TYPE_PLAY, REQUEST_PLAY);
                            }
                            // Pause goes through CustomPlayer, while play sets playWhenReady on
                            // the player directly and skips a null player.
                            CustomPlayer.instance.pause();
                            break;

                        case CONTROL_TYPE_PLAY:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                updatePictureInPictureActions( R.drawable.ic_pause, getString(R.string.paue), CONTROL_TYPE_PAUSE, REQUEST_PAUSE);
                            }
                            if (CustomPlayer.instance.mPlayer != null) {
                                CustomPlayer.instance.mPlayer.setPlayWhenReady(true);
                            }
                            break;
                    }
                }
            };

            // From Android 13 the receiver is registered as not exported, so other apps cannot
            // send it the action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mReceiver, new IntentFilter(ACTION_MEDIA_CONTROL), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));
            }

        } else {
            //Modo Full Screen


            releaseReceiver();

            // If MainActivity is not running, it is started so there is a full-screen screen to
            // return to after this one finishes.
            if (!MainActivity.isActive) {
                Intent intent = new Intent(PiPActivity.this, MainActivity.class);
                startActivity(intent);
            }


            // Posted before finish so that subscribers can take the player back while this
            // activity is being torn down.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.PIP_RESTORED));

            finish();

            mPlayerView = null;


        }

    }

    /**
     * The null check and the reset make repeated calls harmless. Both the PiP-exit path and
     * onDestroy call this, and unregistering a receiver twice would throw
     * IllegalArgumentException.
     */
    private void releaseReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back runs the same path as expanding from PiP: MainActivity is shown and this activity
        // finishes. super.onBackPressed is not called.
        onPictureInPictureModeChanged(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // UPDATE_PIP_CONTROLS re-syncs the action after the play state changed elsewhere, and
        // STARTING_CAST closes this screen.
        if (event.getMessage().equals(MessageEvent.UPDATE_PIP_CONTROLS)) {

            updatePiPControls();

        } else if (event.getMessage().equals(MessageEvent.STARTING_CAST)) {

            finish();

        }
    }



    /**
     * Returns true only when the picture-in-picture app op is MODE_ALLOWED, so MODE_DEFAULT and
     * MODE_IGNORED both give false. Below O, and when the service is null, the result is false.
     * From Q the unsafeCheckOpNoThrow variant is used.
     */
    public static boolean hasPiPPermission(Context context) {
        boolean result = false;
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                result = manager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result = manager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            }
        }
        return result;
    }


}
