/*
 * Ties a screen's local player to Cast sessions. Subclasses supply media through initCastParams
 * and setCastParams, and react through onStartingCast, onStartCast and onStopCast. While resumed
 * it listens to the session manager. When a session starts it builds MediaInfo through CastHelper,
 * registers a RemoteMediaClient callback and loads the media with autoplay. That callback compares
 * the receiver's content id with this device's and, together with CastActivity.wasRecentlyStarted,
 * ends a session that is playing other content.
 */
package ar.com.dorderio.mobile.cast;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import ar.com.dorderio.mobile.util.DeviceInfo;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public abstract class CastFragment extends Fragment {

    private static final String TAG = CastFragment.class.getSimpleName();

    private Context mContext;
    private CastMedia mCastMedia;

    private boolean showExpandedControls = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept so CastHelper calls from callbacks and onDestroy do not
        // depend on the activity being attached.
        mContext = getActivity().getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CastHelper.isGoogleApiEnabled(mContext)) {
            SessionManager sessionManager = CastHelper.getSessionManager(mContext);
            if (sessionManager != null) {
                sessionManager.addSessionManagerListener(sessionManagerListenerStream);
            }
            // A session that connected while the fragment was paused, or was already running when
            // it opened, makes the subclass switch to cast mode through onStartCast.
            stopPlayerIfChromecastIsRunning();
        }
    }

    private void stopPlayerIfChromecastIsRunning() {
        CastSession currentCastSession = CastHelper.getCurrentCastSession(mContext);
        if (currentCastSession != null) {
            if (currentCastSession.isConnected()) {
                onStartCast();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (CastHelper.isGoogleApiEnabled(mContext)) {
            SessionManager sessionManager = CastHelper.getSessionManager(mContext);
            if (sessionManager != null) {
                sessionManager.removeSessionManagerListener(sessionManagerListenerStream);
            }
        }
    }

    /**
     * The cast session can outlive this fragment, so its client lets go of the callback here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CastSession currentCastSession = CastHelper.getCurrentCastSession(mContext);
        if (currentCastSession != null && currentCastSession.getRemoteMediaClient() != null) {
            currentCastSession.getRemoteMediaClient().unregisterCallback(callback);
        }
    }

    /**
     * Added in onResume and removed in onPause, so these callbacks reach the subclass only while
     * the fragment is resumed.
     */
    private SessionManagerListener sessionManagerListenerStream = new SessionManagerListener() {

        @Override
        public void onSessionStarting(Session session) {
            Log.i(TAG, "onSessionStarting");
            onStartingCast();
            Log.d(TAG, "onStatusUpdated onSessionStarting");
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            Log.i(TAG, "onSessionStarted");
            // Media is loaded before onStartCast runs. stopPlayerIfChromecastIsRunning also calls
            // onStartCast when the session is connected, so onStartCast can run twice here and
            // subclasses must tolerate repeated calls.
            dispatchCast();
            stopPlayerIfChromecastIsRunning();
            onStartCast();
            Log.d(TAG, "onStatusUpdated onSessionStarted");
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
            Log.i(TAG, "Cast Failed!");
            Log.d(TAG, "onStatusUpdated onSessionStartFailed");
        }

        @Override
        public void onSessionEnding(Session session) {
            Log.i(TAG, "Session onSessionEnding!");
            Log.d(TAG, "onStatusUpdated onSessionEnding");
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            // Only a connected session switches to cast mode; a resumed but disconnected one
            // leaves local playback alone.
            if (session.isConnected()) {
                onStartCast();
            }
            Log.d(TAG, "onStatusUpdated onSessionResumed");
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {

        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
            Log.d(TAG, "onStatusUpdated onSessionSuspended");
            // Suspension and end both hand playback back to the subclass through onStopCast.
            onStopCast();
        }

        @Override
        public void onSessionEnded(Session session, int error) {
            Log.i(TAG, "Session Ended!");
            Log.d(TAG, "onStatusUpdated onSessionEnded");
            showExpandedControls = true;
            onStopCast();
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
            Log.i(TAG, "Session Resuming!");
            Log.d(TAG, "onStatusUpdated onSessionResuming");
        }
    };

    /**
     * Registered on the session's RemoteMediaClient by dispatchCast and unregistered in onDestroy.
     */
    RemoteMediaClient.Callback callback = new RemoteMediaClient.Callback() {
        @Override
        public void onMetadataUpdated() {
            super.onMetadataUpdated();
            // Skips work once the fragment is detached, since getActivity() is needed to read this
            // device's content id.
            if (getActivity() != null && isAdded()) {
                CastSession currentCastSession = CastHelper.getCurrentCastSession(mContext);
                SessionManager sessionManager = CastHelper.getSessionManager(mContext);
                if (currentCastSession != null && sessionManager != null) {
                    if (currentCastSession.getRemoteMediaClient().getMediaInfo() != null) {
                        boolean isSameContent = currentCastSession.getRemoteMediaClient()
                                .getMediaInfo().getContentId().equals(DeviceInfo.getCastContentId(getActivity()));

                        // For example, right after a session starts the flag is true. An update
                        // showing another id is ignored, and the first update showing this
                        // device's id clears the flag. After that, any update with a different id
                        // ends the session without stopping the receiver app, because
                        // endCurrentSession is passed false.
                        if (CastActivity.wasRecentlyStarted) {
                            if (isSameContent) {
                                CastActivity.wasRecentlyStarted = false;
                            }
                        } else {
                            if (!isSameContent) {
                                sessionManager.endCurrentSession(false);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Called by dispatchCast just before the media is read. If setCastParams was never called,
     * mCastMedia is null, buildMediaInfo returns null and nothing is loaded.
     */
    public abstract void initCastParams();

    public abstract void onStartingCast();

    public abstract void onStartCast();

    public abstract void onStopCast();

    public void setCastParams(CastMedia mCastMedia) {
        this.mCastMedia = mCastMedia;
    }

    private void dispatchCast() {
        if (mContext != null) {
            initCastParams();

            MediaInfo mediaInfo = CastHelper.buildMediaInfo(getActivity(), mCastMedia);
            if (mediaInfo != null) {
                CastSession currentCastSession = CastHelper.getCurrentCastSession(mContext);
                if (currentCastSession != null) {
                    if (currentCastSession.getRemoteMediaClient() != null) {

                        // Unregistering first keeps a single registration of the callback when
                        // sessions start repeatedly on the same client.
                        currentCastSession.getRemoteMediaClient().unregisterCallback(callback);
                        currentCastSession.getRemoteMediaClient().registerCallback(callback);

                        // Autoplay starts playback as soon as the receiver has loaded the media.
                        MediaLoadOptions mediaLoadOptions = new MediaLoadOptions.Builder()
                                .setAutoplay(true).build();
                        currentCastSession.getRemoteMediaClient().load(mediaInfo, mediaLoadOptions);
                    }
                }
            }
        }
    }
}
