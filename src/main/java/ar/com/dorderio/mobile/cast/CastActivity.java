/*
 * Gates Cast setup on Google Play services, puts the Cast button in the options menu and shows a
 * one-time introductory overlay on that button. onCreate checks availability and either
 * initialises Cast at once or shows the Play services resolution dialog. The dialog's result sets
 * a flag that onRestoreInstanceState or onResume consumes to run initCast later. onResume and
 * onPause add and remove the cast-state listener and the session listener as a pair. The session
 * callbacks post a starting event on EventBus and set the static wasRecentlyStarted flag, which
 * CastFragment reads and clears.
 */
package ar.com.dorderio.mobile.cast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.activity.BaseActivity;
import ar.com.dorderio.mobile.network.api.model.MessageEvent;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.greenrobot.eventbus.EventBus;

public class CastActivity extends BaseActivity {

    private static final String TAG = CastActivity.class.getSimpleName();
    /**
     * Passed to the error dialog as its request code; onActivityResult matches it to recognise the
     * resolution result among other activity results.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1002;

    private CastContext mCastContext;
    /**
     * Created only by initCast, so it stays null when Play services were unavailable and never
     * resolved; onResume and onPause then skip registering it.
     */
    private CastStateListener mCastStateListener;
    private IntroductoryOverlay mIntroductoryOverlay;
    /**
     * Set only when the menu is built with Play services available; showIntroductoryOverlay does
     * nothing unless this is non-null and visible.
     */
    private MenuItem mediaRoute;

    /**
     * Limits the resolution dialog to one showing per activity instance, however often the
     * availability check runs.
     */
    private boolean askGoogleApiAvailability = true;
    /**
     * Set by a resolution result and cleared by whichever of onRestoreInstanceState and onResume
     * sees it first, so one resolution leads to one initCast call.
     */
    private boolean initCastAfterGoogleApiResolution = false;
    /**
     * Static, so it is shared across activity instances and with CastFragment. It is true from
     * session start until the fragment's metadata callback sees the receiver playing this device's
     * content, and while it is true that callback does not end the session.
     */
    public static boolean wasRecentlyStarted = false;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the CastHelper checks in later lifecycle methods.
        context = this;
        checkGoogleApiAvailability(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu, menu);
        // The Cast button is wired only when Play services are available; otherwise the item is
        // inflated but not set up and mediaRoute stays null.
        if (CastHelper.isGoogleApiEnabled(context))
            mediaRoute = CastButtonFactory.setUpMediaRouteButton(context, menu, R.id.media_route_menu_item);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST) {
            if (resultCode == RESULT_CANCELED) {
                Log.i(TAG, "Google Api Enabled after Resolution!");
                initCastAfterGoogleApiResolution = true;
            } else {
                Log.i(TAG, "Google Api NOT Enabled after Resolution!");
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Covers a resolution after which the activity was recreated, so Cast is initialised with
        // the restored state.
        if (CastHelper.isGoogleApiEnabled(context) && initCastAfterGoogleApiResolution) {
            initCastAfterGoogleApiResolution = false;
            initCast(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (CastHelper.isGoogleApiEnabled(context)) {
            // A resolution that did not recreate the activity skips onRestoreInstanceState, so
            // Cast is initialised here.
            if (initCastAfterGoogleApiResolution) {
                initCastAfterGoogleApiResolution = false;
                initCast(null);
            }
            // Registering after any late initCast above means a listener created in this same call
            // is registered at once.
            CastContext castContext = CastContext.getSharedInstance(this);
            if (castContext != null) {
                if (mCastStateListener != null) {
                    castContext.addCastStateListener(mCastStateListener);
                }
            }

            // Anything added here is removed in onPause, keeping registrations balanced across
            // resume and pause.
            SessionManager sessionManager = CastHelper.getSessionManager(this);
            if (sessionManager != null) {
                if (sessionManagerListenerMenu != null) {
                    sessionManager.addSessionManagerListener(sessionManagerListenerMenu);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (CastHelper.isGoogleApiEnabled(context)) {
            CastContext castContext = CastContext.getSharedInstance(this);
            if (castContext != null) {
                if (mCastStateListener != null) {
                    castContext.removeCastStateListener(mCastStateListener);
                }
            }

            SessionManager sessionManager = CastHelper.getSessionManager(this);
            if (sessionManager != null) {
                if (sessionManagerListenerMenu != null) {
                    sessionManager.removeSessionManagerListener(sessionManagerListenerMenu);
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (CastHelper.isGoogleApiEnabled(this)) {
            // With Play services available, Cast gets the first chance at the key event so volume
            // keys can drive cast volume on old platform versions. Normal dispatch runs only if
            // Cast does not consume it.
            return CastContext.getSharedInstance(this).onDispatchVolumeKeyEventBeforeJellyBean(event)
                    || super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * SUCCESS initialises Cast at once. For a user-resolvable error not yet asked about, the
     * platform dialog is shown and its result comes back to onActivityResult. A non-resolvable
     * error leaves Cast uninitialised.
     */
    private void checkGoogleApiAvailability(Bundle savedInstanceState) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();

        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        Log.i(TAG, "onCreate: Status= " + googleApiAvailability.getErrorString(status));

        if (status == ConnectionResult.SUCCESS) {
            initCast(savedInstanceState);
        } else {
            if (askGoogleApiAvailability && googleApiAvailability.isUserResolvableError(status)) {
                askGoogleApiAvailability = false;
                Dialog errorDialog = googleApiAvailability.getErrorDialog(
                        this,
                        status,
                        PLAY_SERVICES_RESOLUTION_REQUEST);

                if (errorDialog != null) {
                    errorDialog.show();
                }
            }
        }
    }

    private void initCast(Bundle savedInstanceState) {
        mCastStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int newState) {
                // Any state other than no devices triggers an overlay attempt; setSingleTime lets
                // the library show it only once.
                if (newState != CastState.NO_DEVICES_AVAILABLE) {
                    showIntroductoryOverlay();
                }
            }
        };

        mCastContext = CastContext.getSharedInstance(this);
    }

    /**
     * Menu-level listener: started, failed and resumed sessions call invalidateOptionsMenu so the
     * Cast button is rebuilt for the new state.
     */
    private SessionManagerListener sessionManagerListenerMenu = new SessionManagerListener() {

        @Override
        public void onSessionStarting(Session session) {
            // Set already at starting, not only at started, so the flag is true before any media
            // is loaded on the receiver.
            wasRecentlyStarted = true;
            Log.i(TAG, "onSessionStarting");
            // Other EventBus subscribers learn that a session is being set up before it connects.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.STARTING_CAST));
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            wasRecentlyStarted = true;
            invalidateOptionsMenu();
            Log.i(TAG, "onSessionStarted!");
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
            Log.i(TAG, "Cast Failed!");
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionEnding(Session session) {
            Log.i(TAG, "Session onSessionEnding!");
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
            Log.i(TAG, "onSessionResumeFailed!");
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
            Log.i(TAG, "onSessionSuspended!");
        }

        @Override
        public void onSessionEnded(Session session, int error) {
            Log.i(TAG, "Session Ended!");
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
            Log.i(TAG, "onSessionResuming!");
        }
    };

    /**
     * Any overlay still attached is removed before a new one is built. The build is posted to a
     * Handler, so it runs on a later loop pass rather than inside the cast-state callback.
     */
    private void showIntroductoryOverlay() {
        if (mIntroductoryOverlay != null) {
            mIntroductoryOverlay.remove();
        }
        if ((mediaRoute != null) && mediaRoute.isVisible()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mIntroductoryOverlay = new IntroductoryOverlay.Builder(
                            CastActivity.this, mediaRoute)
                            .setTitleText(R.string.introduction_cast)
                            .setOverlayColor(R.color.colorAccent)
                            .setSingleTime()
                            .setOnOverlayDismissedListener(
                                    new IntroductoryOverlay.OnOverlayDismissedListener() {
                                        @Override
                                        public void onOverlayDismissed() {
                                            // Clearing the reference on dismissal keeps the next
                                            // call from removing an overlay that is already gone.
                                            mIntroductoryOverlay = null;
                                        }
                                    })
                            .build();
                    mIntroductoryOverlay.show();
                }
            });
        }
    }
}
