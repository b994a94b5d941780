/*
 * Helpers for Google Play: checking whether Play services are usable on the device and sending the
 * user to this app's store listing.
 */
package ar.com.dorderio.mobile.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleApiUtils {

    private static final String TAG = GoogleApiUtils.class.getSimpleName();

    /**
     * Returns true only for ConnectionResult.SUCCESS. Any other status, such as services missing,
     * outdated or disabled, gives false, after logging the status as readable text.
     */
    public static boolean isEnabled(Context context){
        GoogleApiAvailability googAvail = GoogleApiAvailability.getInstance();
        int status = googAvail.isGooglePlayServicesAvailable(context);
        Log.i(TAG, "onCreate: Status= " + googAvail.getErrorString(status));
        return status == ConnectionResult.SUCCESS;
    }

    /**
     * Opens this app's page in the store app, or in the browser where no store app is installed.
     */
    public static void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme needs an installed store app to handle it. If none resolves,
            // startActivity throws ActivityNotFoundException and the https page is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
