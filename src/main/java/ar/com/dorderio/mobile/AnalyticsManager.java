/*
 * Collects the app's analytics events in one shared instance. Most events become a property map
 * that is logged, and video and cast events first pass through withProgram so live playback gets
 * the program title. Streaming status goes through AnalyticsApiClient instead, and only the result
 * is logged. The buffer-interruption methods write the player position, event and buffer time into
 * the caller's shared TrackingStreamingInfo, send it, then reset the buffer time.
 */
package ar.com.dorderio.mobile;

import android.content.Context;
import android.util.Log;

import ar.com.dorderio.mobile.network.RequestException;
import ar.com.dorderio.mobile.network.RequestListener;
import ar.com.dorderio.mobile.network.api.AnalyticsApiClient;
import ar.com.dorderio.mobile.network.api.model.TrackingStreamingInfo;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen, video, cast, share, ad and player-error events are written to the log under this
 * class's tag with their properties; streaming status and buffer interruptions are posted to the
 * tracker through AnalyticsApiClient.
 */
public class AnalyticsManager {
    private static final String TAG = "AnalyticsManager";

    public static final String EVENT_BUFFER_INTERRUPTION_STARTED = "buffer_interruption_start";
    public static final String EVENT_BUFFER_INTERRUPTION_ENDED = "buffer_interruption_end";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final AnalyticsManager sInstance = new AnalyticsManager();

    /**
     * Title of the program on air, set by the live section; it names live video events, whose
     * properties carry no title of their own.
     */
    public String currentProgramTitle;

    public static AnalyticsManager getInstance() {
        return sInstance;
    }

    public static HashMap<String, String> buildProperties(String url, boolean live) {
        return buildProperties(url, live, null);
    }

    public static HashMap<String, String> buildProperties(String url, boolean live, String title) {
        HashMap<String, String> properties = new HashMap<>();
        // A null URL is logged as "no-url" so the key is always present.
        properties.put("videoURL", url != null ? url : "no-url");
        properties.put("live", String.valueOf(live));
        // The title key is left out when null so that withProgram can still add the current
        // program title for live video.
        if (title != null) {
            properties.put("videoTitle", title);
        }
        return properties;
    }

    public void trackPageView(String name, String url) {
        trackPageView(name, url, new HashMap<>());
    }

    public void trackPageView(String name, HashMap<String, String> data) {
        trackPageView(name, null, data);
    }

    public void trackPageView(String name, String url, HashMap<String, String> params) {
        // A copy, so adding "url" never changes the caller's map; params must not be null.
        HashMap<String, String> properties = new HashMap<>(params);
        if (url != null) {
            properties.put("url", url);
        }
        // The page name becomes part of the event name, e.g. name "guide" logs "page_view guide".
        track("page_view " + name, properties);
    }

    public void trackVideoStart(HashMap<String, String> properties) {
        track("video_start", withProgram(properties));
    }

    public void trackVideoStop(HashMap<String, String> properties) {
        track("video_stop", withProgram(properties));
    }

    public void trackShare(String title, String url) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("title", title != null ? title : "no-title");
        properties.put("url", url != null ? url : "no-url");
        track("share", properties);
    }

    public void trackCastStart(HashMap<String, String> properties) {
        track("cast_start", withProgram(properties));
    }

    public void trackCastStop(HashMap<String, String> properties) {
        track("cast_stop", withProgram(properties));
    }

    public void trackOnPlayerError(HashMap<String, String> properties) {
        // Not passed through withProgram, so player errors never get the program title added.
        track("player_error", properties);
    }

    public void trackAdPeriodStarted() {
        track("ad_period_started", new HashMap<>());
    }

    public void trackAdPeriodEnded() {
        track("ad_period_ended", new HashMap<>());
    }

    public void trackStreamingStatus(Context context, TrackingStreamingInfo trackingInfo) {
        // The tracking info is shared and changes before the answer comes.
        String event = trackingInfo.getEvent();
        AnalyticsApiClient.trackStreamingInfo(context, trackingInfo, new RequestListener() {
            @Override
            public void onResponse() {
                Log.d(TAG, "streaming status sent: " + event);
            }

            @Override
            public void onError(RequestException error) {
                Log.e(TAG, "streaming status " + event + " not sent: " + error.getMessage());
            }
        });
    }

    public void trackBufferInterruptionStarted(TrackingStreamingInfo trackingInfo, SimpleExoPlayer player) {
        trackBufferInterruption(trackingInfo, player, EVENT_BUFFER_INTERRUPTION_STARTED, null);
    }

    /**
     * bufferTime is the interruption's length in seconds.
     */
    public void trackBufferInterruptionEnded(TrackingStreamingInfo trackingInfo, SimpleExoPlayer player, long bufferTime) {
        trackBufferInterruption(trackingInfo, player, EVENT_BUFFER_INTERRUPTION_ENDED, bufferTime);
    }

    /**
     * bufferTime is a Long so the start event can send null while the end event sends the length.
     */
    private void trackBufferInterruption(TrackingStreamingInfo trackingInfo, SimpleExoPlayer player, String event, Long bufferTime) {
        // Without a player, the played and buffered totals keep whatever the info already holds.
        if (player != null) {
            trackingInfo.getQosInfo().getPlayed().setTotal(player.getCurrentPosition());
            trackingInfo.getQosInfo().getBuffered().setTotal(player.getBufferedPosition());
        }
        trackingInfo.setEvent(event);
        trackingInfo.setBufferTime(bufferTime);
        // Uses the application instance as context, so MyApplication.onCreate must have run.
        trackStreamingStatus(MyApplication.getInstance(), trackingInfo);
        // Reset after the send so the next event built on this shared info starts without a buffer
        // time.
        trackingInfo.setBufferTime(null);
    }

    private HashMap<String, String> withProgram(HashMap<String, String> properties) {
        HashMap<String, String> result = properties != null ? new HashMap<>(properties) : new HashMap<>();
        // The title is added only when all three hold; e.g. {live=true} with currentProgramTitle
        // "News" gives {live=true, videoTitle=News}, but {live=false} stays unchanged.
        if ("true".equals(result.get("live")) && !result.containsKey("videoTitle") && currentProgramTitle != null) {
            result.put("videoTitle", currentProgramTitle);
        }
        return result;
    }

    /**
     * Logging at info level is the only output; the map is printed through its toString.
     */
    private void track(String event, Map<String, String> properties) {
        Log.i(TAG, event + " " + properties);
    }
}
