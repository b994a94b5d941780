package ar.com.dorderio.mobile.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleApiUtils {

    private static final String TAG = GoogleApiUtils.class.getSimpleName();

    /**
     * True only for SUCCESS. Any other Play services status is logged by name and gives false.
     */
    public static boolean isEnabled(Context context){
        GoogleApiAvailability googAvail = GoogleApiAvailability.getInstance();
        int status = googAvail.isGooglePlayServicesAvailable(context);
        Log.i(TAG, "onCreate: Status= " + googAvail.getErrorString(status));
        return status == ConnectionResult.SUCCESS;
    }
}
