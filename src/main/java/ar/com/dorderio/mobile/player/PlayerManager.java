/*
 * Plays a video stream on a given SurfaceView and reports playback to listeners, analytics and the
 * window's keep-screen-on flag. setVideoUrl has to come before start or preparePlayer, because
 * getRendererBuilder reads videoUrl when a Player is created, and the same call rebuilds the
 * streamingData map sent to analytics. start creates and prepares the Player lazily. pause and
 * stop act only while a Player exists, and stop releases it so the next start builds a fresh one.
 * surfaceCallback keeps the Player's output surface in step with the view, and playerListener
 * turns state changes into analytics events, screen flags and onPlay or onStop dispatch.
 */
package ar.com.dorderio.mobile.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import ar.com.dorderio.mobile.AnalyticsManager;
import ar.com.dorderio.mobile.R;

import com.google.android.exoplayer.util.Util;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerManager {

    private static final String TAG = PlayerManager.class.getSimpleName();

    /**
     * Keys of the map built by buildStreamingData.
     */
    private static final String VIDEO_URL = "videoUrl";
    private static final String IS_LIVE_FEED = "isLiveFeed";
    private static final String TRUE = "true";

    private String videoUrl;
    private Context context;
    private HashMap<String, String> streamingData;
    private Activity activity;
    private SurfaceView videoSurfaceView;
    /**
     * Registered callbacks, notified in the order they were added. Being a copy-on-write list, it
     * can be added to or cleared while a dispatch loop reads it.
     */
    private final CopyOnWriteArrayList<PlayerManagerListener> listeners;

    public interface PlayerManagerListener {

        void onPlay();

        void onPause();

        void onStop();
    }

    /**
     * Registers surfaceCallback at once, so surface events reach a Player that is only created
     * later. The application context is kept for building the renderer.
     */
    public PlayerManager(Activity activity, SurfaceView videoSurfaceView) {
        this.activity = activity;
        this.videoSurfaceView = videoSurfaceView;
        context = activity.getApplicationContext();
        listeners = new CopyOnWriteArrayList<>();
        videoSurfaceView.getHolder().addCallback(surfaceCallback);
    }

    /**
     * For "u" this yields {videoUrl=u, isLiveFeed=true}: every stream is marked live, whatever the
     * URL.
     */
    public static HashMap<String, String> buildStreamingData(String videoUrl) {
        HashMap<String, String> streamingData = new HashMap<>();
        streamingData.put(VIDEO_URL, videoUrl);
        streamingData.put(IS_LIVE_FEED, TRUE);
        return streamingData;
    }

    /**
     * Null until setVideoUrl has been called.
     */
    public HashMap<String, String> getStreamingData() {
        return streamingData;
    }

    public String getVideoUrl(){
        return videoUrl;
    }

    /**
     * Updates the URL and the analytics map together. A Player that already exists keeps its old
     * URL until stop releases it and a new one is built.
     */
    public void setVideoUrl(String video_url){
        this.videoUrl = video_url;
        this.streamingData = buildStreamingData(video_url);
    }

    /**
     * Null when no playback session exists. playerNeedsPrepare is true only between creating a
     * Player and its first prepare call.
     */
    private Player player;
    private boolean playerNeedsPrepare;

    /**
     * Listeners get onPause only when a Player exists and its control reports that it can pause.
     */
    public void pause() {
        if (player != null && player.getPlayerControl().canPause()) {
            player.getPlayerControl().pause();
            dispatchListenersOnPause();
        }
    }

    /**
     * Pauses before releasing. Listeners get onStop only if a Player existed, and the field is
     * nulled so that later calls are no-ops.
     */
    public void stop() {
        if (player != null) {
            if (player.getPlayerControl().isPlaying()) {
                player.getPlayerControl().pause();
            }
            player.release();
            player = null;
            dispatchListenersOnStop();
        }
    }

    /**
     * Creates the Player once, rewinds it to 0 and prepares it once. Surface and playWhenReady are
     * applied on every call, so calling again with false on a prepared Player only toggles
     * playback without preparing again.
     */
    public void preparePlayer(boolean playWhenReady) {
        if (player == null) {
            player = new Player(getRendererBuilder());
            player.addListener(playerListener);
            player.seekTo(0L);
            playerNeedsPrepare = true;
        }

        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
        }
        // If the view's surface isn't created yet, surfaceCallback sets it again when
        // surfaceCreated fires.
        player.setSurface(videoSurfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);
    }

    public void start() {
        preparePlayer(true);

    }

    public void onSurfaceCreated(SurfaceHolder holder) {
    }

    public void addListener(PlayerManagerListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    private void dispatchListenersOnPause() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPause();
            }
        }
    }

    private void dispatchListenersOnStop() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onStop();
            }
        }
    }

    private void dispatchListenersOnPlay() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPlay();
            }
        }
    }

    /**
     * The user agent is built from the app name. videoUrl is read here, so it must be set before
     * the Player is created.
     */
    private Player.RendererBuilder getRendererBuilder() {
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        return new HlsRendererBuilder(context, userAgent, videoUrl);
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (player != null) {
                player.setSurface(holder.getSurface());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                // Detaches the Player before surfaceDestroyed returns, since the surface must not
                // be drawn on after that.
                player.blockingClearSurface();
            }
        }
    };

    private Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            Log.d(TAG, "onStateChanged playWhenReady=" + playWhenReady + " playbackState="
                    + playbackState);
            // When ready and playing, the video start is tracked, the screen is kept on and
            // listeners get onPlay. When ready and not playing, or when ended, the stop is tracked
            // and the screen may turn off. Other states change nothing here, and onPause is
            // dispatched only by pause().
            Window window = activity.getWindow();
            // 4 = ready, 5 = ended
            if (playbackState == 4) {
                if (playWhenReady) {
                    AnalyticsManager.getInstance().trackVideoStart(streamingData);
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    dispatchListenersOnPlay();
                } else {
                    AnalyticsManager.getInstance().trackVideoStop(streamingData);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            } else if (playbackState == 5) {
                AnalyticsManager.getInstance().trackVideoStop(streamingData);
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onError(Exception e) {
            Log.d(TAG, "Exception=" + e.getMessage());
            // Playback has ended, as on state 5.
            AnalyticsManager.getInstance().trackVideoStop(streamingData);
            // The player field stays set here, so a later stop() still releases it.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            dispatchListenersOnStop();
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        }
    };
}
