/*
 * Holds the runtime permissions the main screen requests, together with the request code to match
 * in the permission result. It also checks whether coarse location is still missing.
 */
package ar.com.dorderio.mobile.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {

    public static final int PERMISSIONS_REQUEST_LOCATIONS = 20;
    public static String[] MAIN_ACTIVITY_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE        // task of fetching connection mobile type
    };

    /**
     * Returns true when the permission is not granted, so callers request it when this returns
     * true.
     */
    public static boolean hasLocationPermissionNotGranted(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

}
