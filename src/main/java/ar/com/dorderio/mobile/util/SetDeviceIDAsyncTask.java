/*
 * Looks up the advertising id off the main thread and, when the lookup finishes, writes it as the
 * user_id of the given tracking report. Any exception from the lookup is printed and yields a null
 * id. A null id leaves the report unchanged.
 */
package ar.com.dorderio.mobile.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import ar.com.dorderio.mobile.network.api.model.TrackingStreamingInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.ref.WeakReference;

public class SetDeviceIDAsyncTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "SetDeviceIDAsyncTask";

    /**
     * The Context is held only weakly, so a running task does not keep it from being collected.
     */
    private WeakReference<Context> mContextReference;
    private TrackingStreamingInfo mTrackingInfo;

    public SetDeviceIDAsyncTask(Context context, TrackingStreamingInfo pTrackingStreamingInfo){
        this.mContextReference = new WeakReference<>(context);
        this.mTrackingInfo = pTrackingStreamingInfo;
    }

    @Override
    protected String doInBackground(Void... voids) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            if (mContextReference != null) {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContextReference.get());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null both when the lookup threw and when there was no reference to query.
        return (adInfo != null) ? adInfo.getId() : null;
    }

    @Override
    protected void onPostExecute(String deviceId) {
        // Runs on the main thread after doInBackground. A null id keeps whatever userId the report
        // already had.
        if (mTrackingInfo != null && deviceId != null) {
            Log.d(TAG, "onPostExecute called");
            mTrackingInfo.setUserId(deviceId);
        }
    }
}
