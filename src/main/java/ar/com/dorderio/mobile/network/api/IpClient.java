/*
 * Looks up the device's public IP address from a public web service and returns it as a string.
 * The JSON reply's "ip" field is passed to the listener. A missing field and a network failure
 * both arrive as a RequestException.
 */
package ar.com.dorderio.mobile.network.api;

import android.content.Context;

import ar.com.dorderio.mobile.network.RequestEntityListener;
import ar.com.dorderio.mobile.network.RequestException;
import ar.com.dorderio.mobile.network.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class IpClient {
    private final static String IP_SERVICE_URL = "https://api.ipify.org?format=json";

	public static void getIpAddress(final Context context, final RequestEntityListener<String> listener) {
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, IP_SERVICE_URL,
            null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // If the reply has no "ip" field, getString throws, and the catch reports that
                    // through onError instead of onResponse.
                    String ip = response.getString("ip");
                    listener.onResponse(ip);
                } catch (Exception e) {
                    listener.onError(new RequestException(e));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(new RequestException(error));
            }
        });

        RequestManager.getInstance(context).addToRequestQueue(jsonObjRequest);
	}
}
