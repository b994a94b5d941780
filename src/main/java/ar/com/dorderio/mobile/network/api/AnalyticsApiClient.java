/*
 * Sends tracking data to an analytics endpoint as a JSON POST through the shared request queue.
 * Gson serializes the model, the result is wrapped in a JSONObject and then posted. The outcome
 * reaches the RequestListener either as a bare success or as a RequestException. The body of a
 * successful reply is never passed on.
 */
package ar.com.dorderio.mobile.network.api;

import android.content.Context;
import android.util.Log;

import ar.com.dorderio.mobile.network.RequestException;
import ar.com.dorderio.mobile.network.RequestListener;
import ar.com.dorderio.mobile.network.RequestManager;
import ar.com.dorderio.mobile.network.api.model.TrackingStreamingInfo;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsApiClient {
    private static final String TAG = AnalyticsApiClient.class.getSimpleName();
    private static final String ANALYTICS_URI = "http://tracker.analytics.example/track";

	public static void trackStreamingInfo(final Context context, final TrackingStreamingInfo trackingStreamingInfo, final RequestListener listener) {
        JSONObject jsonObject = null;
        try {
            // Gson produces a JSON string, and JSONObject parses it back so Volley can send it as
            // the request body. If parsing fails, an error is reported and nothing is queued.
            jsonObject = new JSONObject(new Gson().toJson(trackingStreamingInfo));
        } catch (JSONException ex) {
            ex.printStackTrace();
            listener.onError(new RequestException(ex));
            return;
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, ANALYTICS_URI,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The parsed reply, or null for an empty body, is dropped here. Only
                        // completion is reported.
                        listener.onResponse();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new RequestException(error));
                    }
                }) {

            // An empty body counts as a successful response
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is decoded with the charset named in the response headers; Volley's
                    // HttpHeaderParser falls back to ISO-8859-1 when none is given.
                    String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    // A zero-length body yields a null result instead of a JSONException, so the
                    // success listener still runs.
                    if (str.length() == 0)
                        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
                    else
                        return Response.success(new JSONObject(str), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // An undecodable or non-JSON body becomes a ParseError, which Volley delivers
                    // to the error listener as a VolleyError.
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        Log.d(TAG, "API Request: (POST) " + jsonRequest.getUrl());
        Log.d(TAG, "API Request Body: " + jsonObject);

        // Queued on the app-wide request queue, so the listener is called later from Volley's
        // response delivery, which runs on the main thread by default.
        RequestManager.getInstance(context).addToRequestQueue(jsonRequest);
	}
}
