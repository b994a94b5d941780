/*
 * Static helpers shared by CastActivity and CastFragment for reaching the Cast framework and
 * describing media. They look up the shared CastContext, return its session manager or current
 * CastSession, convert a CastMedia into a MediaInfo keyed by this device's cast content id, and
 * report whether Play services are usable.
 */
package ar.com.dorderio.mobile.cast;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.util.DeviceInfo;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.images.WebImage;

public class CastHelper {

    private static final String TAG = CastHelper.class.getSimpleName();

    public static SessionManager getSessionManager(Context context) {
        // Unlike getCurrentCastSession, this asks for the shared CastContext without checking Play
        // services first.
        CastContext castContext = CastContext.getSharedInstance(context);
        if (castContext != null) {
            return castContext.getSessionManager();
        }
        return null;
    }

    public static CastSession getCurrentCastSession(Context context) {
        // Returns null without touching CastContext when Play services are unavailable; it is also
        // null when no session is current.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            CastContext castContext = CastContext.getSharedInstance(context);
            if (castContext != null) {
                return castContext.getSessionManager().getCurrentCastSession();
            }
        }
        return null;
    }

    public static MediaInfo buildMediaInfo(Context context, CastMedia mMedia) {

        // Null media yields null, which makes dispatchCast skip loading.
        if (mMedia == null) {
            return null;
        }
        String appName = context.getResources().getString(R.string.app_name);
        // A null or empty title falls back to the app name, so a media titled "" shows the app
        // name as both title and subtitle.
        String title_stream = mMedia.getTitle() != null && !mMedia.getTitle().isEmpty() ? mMedia.getTitle() : appName;

        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW);

        movieMetadata.putString(MediaMetadata.KEY_TITLE, title_stream);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, context.getResources().getString(R.string.app_name));
        // A thumbnail image is added only when its URL is non-empty.
        if (mMedia.getThumb() != null && !mMedia.getThumb().isEmpty()) {
            movieMetadata.addImage(new WebImage(Uri.parse(mMedia.getThumb())));
        }

        int streamType = mMedia.isLive() ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED;

        // The content id is this device's cast id, not the stream URL; CastFragment's metadata
        // callback compares against it to tell its own media from other content.
        return new MediaInfo.Builder(DeviceInfo.getCastContentId(context))
                .setContentUrl(mMedia.getUrl())
                .setStreamType(streamType)
                .setContentType("video/mp4")
                .setMetadata(movieMetadata)
                .build();
    }

    public static boolean isGoogleApiEnabled(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        Log.i(TAG, "onCreate: Status= " + googleApiAvailability.getErrorString(status));

        // Only SUCCESS counts, so any other status, including a user-resolvable error, reports the
        // API as disabled.
        return status == ConnectionResult.SUCCESS;
    }
}
