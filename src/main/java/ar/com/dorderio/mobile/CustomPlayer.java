/*
 * Wraps one shared ExoPlayer for adaptive DASH or HLS playback and gathers streaming telemetry
 * into a single TrackingStreamingInfo. Callers must run setupPlayer before setupStreaming, because
 * setupStreaming calls prepare on mPlayer without a null check. setupStreaming refreshes the
 * session fields and then builds a media source whose type is inferred from the URL.
 * startTrackingStatus starts a heartbeat that reposts itself every METRIC_INTERVAL ms and reports
 * played and buffered deltas plus the bitrate from the bandwidth meter's listener;
 * stopTrackingStatus cancels it. release clears the player so setupPlayer can build a new one.
 */
package ar.com.dorderio.mobile;

import android.content.Context;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import ar.com.dorderio.mobile.network.RequestEntityListener;
import ar.com.dorderio.mobile.network.RequestException;
import ar.com.dorderio.mobile.network.api.IpClient;
import ar.com.dorderio.mobile.network.api.model.TrackingStreamingInfo;
import ar.com.dorderio.mobile.network.api.model.TrackingVersionInfo;
import ar.com.dorderio.mobile.util.ApplicationInfo;
import ar.com.dorderio.mobile.util.SetDeviceIDAsyncTask;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.UUID;

public class CustomPlayer {
    private static final String TAG = "CustomPlayer";
    private static final String USER_AGENT =
            "ImaPlayer (" + "Linux;" + "Android " + Build.VERSION.RELEASE + ") " +
                    "ImaPlayer" + "/" + "1.0";
    /**
     * Initial bandwidth estimate, in bits per second, that the meter uses before it has measured
     * any transfers.
     */
    private static int MAX_INITIAL_BITRATE = 371000;
    private static int MIN_DURATION_FOR_QUALITY_INCREASE_MS = 10000;
    private static int MAX_DURATION_FOR_QUALITY_DECREASE_MS = 2000;
    private static int MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS = 2000;
    /**
     * Share of the estimated bandwidth that adaptive selection counts as usable, e.g. a 2,000,000
     * bps estimate only allows tracks up to about 1,000,000 bps.
     */
    private static float BANDWIDTH_FRACTION = 0.5f;

    private final Handler mBandwidthHandler = new Handler();
    /**
     * Created without a looper, so it posts to the looper of the thread that constructs this
     * object; the heartbeat runs there.
     */
    private final Handler mAnalyticsHandler = new Handler();
    private static final int METRIC_INTERVAL = 6000;
    private static final int NO_BITRATE = -1;

    /**
     * Positions in ms from the previous heartbeat, kept so each report can carry the change since
     * the last one; both are reset to 0 when tracking starts.
     */
    private long mLastBufferedPosition;
    private long mLastCurrentPosition;
    public SimpleExoPlayer mPlayer;
    /**
     * Written by the bandwidth meter listener and read by the heartbeat; it stays NO_BITRATE until
     * the first sample arrives.
     */
    private long mCurrentBitrate = NO_BITRATE;
    /**
     * Stops startTrackingStatus from scheduling a second heartbeat chain.
     */
    private boolean mIsTrackingStatus = false;

    public static CustomPlayer instance = new CustomPlayer();

    public TrackingStreamingInfo mTrackingInfo = new TrackingStreamingInfo();

    /**
     * Does nothing if a player already exists, so repeated calls keep the same player and its
     * settings until release.
     */
    public void setupPlayer(Context context) {
        if (mPlayer == null) {
            final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder()
                    .setInitialBitrateEstimate(MAX_INITIAL_BITRATE)
                    .setEventListener(new Handler(), (elapsedMs, bytes, bitrate) -> {
                        Log.i(TAG, "bitrate: " + bitrate);
                        mCurrentBitrate = bitrate;
                    })
                    .build();

            AdaptiveTrackSelection.Factory adaptiveTrackSelection = new AdaptiveTrackSelection.Factory(
                    bandwidthMeter,
                    MIN_DURATION_FOR_QUALITY_INCREASE_MS,
                    MAX_DURATION_FOR_QUALITY_DECREASE_MS,
                    MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
                    BANDWIDTH_FRACTION
            );

            DefaultTrackSelector trackSelector = new DefaultTrackSelector(adaptiveTrackSelection);
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            mPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        }
    }

    /**
     * The tracking info is reset even when the stream type is not supported and nothing is
     * prepared.
     */
    public void setupStreaming(Context context, String url) {
        setupTrackingInfo(context, url);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, USER_AGENT);
        BaseMediaSource mediaSource = null;
        // Content type is taken from the URI itself, because the override extension is null; every
        // other type returns early, so the player is left unprepared.
        int type = Util.inferContentType(Uri.parse(url), null);
        switch (type) {
            case C.TYPE_DASH:
                DashMediaSource.Factory dash = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory);
                mediaSource = dash.createMediaSource(Uri.parse(url));
                break;
            case C.TYPE_HLS:
                HlsMediaSource.Factory hls = new HlsMediaSource.Factory(dataSourceFactory);
                mediaSource = hls.createMediaSource(Uri.parse(url));
                break;
            default:
                return;
        }

        mPlayer.prepare(mediaSource);
    }

    private void setDeviceId(Context context) {
        // The application context is used so the task does not keep a shorter-lived context alive.
        SetDeviceIDAsyncTask task = new SetDeviceIDAsyncTask(context.getApplicationContext(), mTrackingInfo);
        task.execute();
    }

    /**
     * A null address is ignored, and city and country code keep their earlier values.
     */
    public void setAddress(Address address) {
        if (address != null) {
            mTrackingInfo.setCity(address.getLocality());
            mTrackingInfo.setCountryCode(address.getCountryCode());
        }
    }

    /**
     * With a null context nothing is changed, not even the session id; otherwise each call starts
     * a new session with a new UUID and resets the sequence to 0.
     */
    private void setupTrackingInfo(Context context, String url) {
        if (context != null) {
            mTrackingInfo.setSessionId(UUID.randomUUID().toString());

            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                String isp = manager.getNetworkOperatorName();
                mTrackingInfo.setIsp(isp);
            }

            TrackingVersionInfo browserVersion = new TrackingVersionInfo();
            browserVersion.setName(context.getString(R.string.streaming_app_name));
            String appVersion = ApplicationInfo.getInfo(context).get(ApplicationInfo.KEY_VERSION_NAME);
            browserVersion.setVersion(appVersion);
            mTrackingInfo.setBrowserVersionInfo(browserVersion);

            TrackingVersionInfo osVersion = new TrackingVersionInfo();
            osVersion.setName(context.getString(R.string.os_version_name));
            osVersion.setVersion(Build.VERSION.RELEASE);
            mTrackingInfo.setOsVersionInfo(osVersion);

            mTrackingInfo.setSequence(0);
            mTrackingInfo.setStreamingFile(url);

            // Device id and IP are filled in asynchronously, so heartbeats sent before those tasks
            // finish go out without them.
            setDeviceId(context);
            setIp(context);
        }
    }

    private void setIp(Context context) {
        IpClient.getIpAddress(context, new RequestEntityListener<String>() {
            @Override
            public void onResponse(String entity) {
                if (entity != null && mTrackingInfo != null) {
                    mTrackingInfo.setIp(entity);
                }
            }

            @Override
            public void onError(RequestException exception) {

            }
        });
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            // Nulling the field lets setupPlayer build a new player and makes the other guarded
            // methods do nothing.
            mPlayer = null;
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
        }
    }

    public void resume() {
        if (mPlayer != null) {
            // Resuming restarts from position 0 instead of continuing from where pause stopped.
            mPlayer.seekTo(0);
            mPlayer.setPlayWhenReady(true);
        }
    }

    public void startTrackingStatus() {
        if (!mIsTrackingStatus) {
            mLastCurrentPosition = 0;
            mLastBufferedPosition = 0;
            // Runs the first heartbeat at once on the calling thread; after that it reposts itself
            // through mAnalyticsHandler.
            mSendStreamingStatus.run();
            mIsTrackingStatus = true;
        }
    }

    public void stopTrackingStatus() {
        mIsTrackingStatus = false;
        // Removing the pending post ends the chain; if no heartbeat is scheduled, nothing is
        // removed.
        mAnalyticsHandler.removeCallbacks(mSendStreamingStatus);
    }

    Runnable mSendStreamingStatus = new Runnable() {
        @Override
        public void run() {
            try {
                if (mPlayer != null) {
                    long currentPosition = mPlayer.getCurrentPosition();
                    long bufferedPosition = mPlayer.getBufferedPosition();
                    // Example: the last buffered position was 12000 and the current one is 18000,
                    // so the buffered partial is 6000 and the total is 18000.
                    long bufferedDiff = bufferedPosition - mLastBufferedPosition;
                    long currentDiff = currentPosition - mLastCurrentPosition;

                    mTrackingInfo.getQosInfo().getPlayed().setPartial(currentDiff);
                    mTrackingInfo.getQosInfo().getPlayed().setTotal(currentPosition);
                    mTrackingInfo.getQosInfo().getBuffered().setPartial(bufferedDiff);
                    mTrackingInfo.getQosInfo().getBuffered().setTotal(bufferedPosition);

                    // After the first sample this sends the latest measured value every time, even
                    // if no new sample has arrived.
                    if (mCurrentBitrate != NO_BITRATE)
                        mTrackingInfo.setBitrate(mCurrentBitrate);

                    mTrackingInfo.increaseSequence();
                    mTrackingInfo.setEvent(TrackingStreamingInfo.TRACKING_EVENT_PLAYING_HEARTBEAT);
                    AnalyticsManager.getInstance().trackStreamingStatus(MyApplication.getInstance(), mTrackingInfo);

                    // The previous positions are only updated after a successful report, so a
                    // failed report leaves its delta to be added into the next one.
                    mLastCurrentPosition = currentPosition;
                    mLastBufferedPosition = bufferedPosition;
                }
            } finally {
                // The repost sits in finally so the chain keeps going if reporting throws or
                // mPlayer is null; only stopTrackingStatus stops it.
                mAnalyticsHandler.postDelayed(mSendStreamingStatus, METRIC_INTERVAL);
            }
        }
    };

    /**
     * Passes the current mPlayer and the caller's buffer time to AnalyticsManager together with
     * the shared tracking info.
     */
    public void trackBufferInterruptionEnded(long bufferTime) {
        AnalyticsManager.getInstance().trackBufferInterruptionEnded(mTrackingInfo, mPlayer, bufferTime);
    }

    public void trackBufferInterruptionStarted() {
        AnalyticsManager.getInstance().trackBufferInterruptionStarted(mTrackingInfo, mPlayer);
    }
}
