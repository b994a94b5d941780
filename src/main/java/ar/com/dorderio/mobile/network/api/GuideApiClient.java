/*
 * Fetches the channel's program guide and turns it into a list of days, each holding its programs.
 * The reply is a JSON object whose keys are days. Each day is an object whose keys are start times
 * and whose values describe one program. Entries that are not objects are skipped at both levels.
 * Any JSON error while reading discards the partial list and reports an error instead.
 */
package ar.com.dorderio.mobile.network.api;

import android.content.Context;
import android.util.Log;

import ar.com.dorderio.mobile.network.RequestEntityListListener;
import ar.com.dorderio.mobile.network.RequestException;
import ar.com.dorderio.mobile.network.RequestManager;
import ar.com.dorderio.mobile.network.api.model.GuideDayItem;
import ar.com.dorderio.mobile.network.api.model.GuideItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideApiClient {
    private final static String TAG = GuideApiClient.class.getSimpleName();

	/**
	 * The class holds no state, so any instance can be used and concurrent calls do not interfere.
	 * The result is delivered only through the listener.
	 */
	public void getGuide(final Context context, final RequestEntityListListener<GuideDayItem> listener) {
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, "https://programacion.tvgroup.example/grilla/channel.json",
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "API Response: " + response.toString());

                        Iterator<String> iterDays = response.keys();
                        List<GuideDayItem> listDays = new ArrayList<>();
                        try {
                            while (iterDays.hasNext()) {
                                String keyDay = iterDays.next();
                                // Non-object values at the day level, such as strings, numbers or
                                // arrays, are skipped rather than failing the whole parse.
                                if (!(response.get(keyDay) instanceof JSONObject)) continue;

                                JSONObject jsonDay = (JSONObject) response.get(keyDay);
                                GuideDayItem guideDay = new GuideDayItem();
                                guideDay.setKey(keyDay);

                                Iterator<String> iterItems = jsonDay.keys();
                                while (iterItems.hasNext()) {
                                    String keyItem = iterItems.next();
                                    // The same skip rule applies inside a day, so only object
                                    // entries become guide items.
                                    if (!(jsonDay.get(keyItem) instanceof JSONObject)) continue;

                                    JSONObject jsonItem = (JSONObject) jsonDay.get(keyItem);
                                    GuideItem guideItem = new GuideItem();
                                    // The entry's key is taken as the start time. For example,
                                    // "20:00": {"programa": "News", "horafin": "21:00"} gives
                                    // start "20:00", title and program "News", and finish "21:00".
                                    guideItem.setStart(keyItem);
                                    // Each field is optional, so a missing key leaves that field
                                    // unset. Title and program both receive the same value.
                                    if (jsonItem.has("programa")) {
                                        guideItem.setTitle(jsonItem.getString("programa"));
                                        guideItem.setProgram(jsonItem.getString("programa"));
                                    }
                                    if (jsonItem.has("horafin")) {
                                        guideItem.setFinish(jsonItem.getString("horafin"));
                                    }
                                    if (jsonItem.has("key")) {
                                        guideItem.setKey(jsonItem.getString("key"));
                                    }
                                    if (jsonItem.has("img-detail")) {
                                        guideItem.setUrlImage(jsonItem.getString("img-detail"));
                                    }

                                    guideDay.addItem(guideItem);
                                }

                                // A day with no object entries is still added, with an empty item
                                // list.
                                listDays.add(guideDay);
                            }
                        } catch (JSONException e) {
                            // One unreadable entry discards every day parsed so far, and the
                            // listener receives only this error.
                            listener.onError(new RequestException("Invalid response format"));
                            e.printStackTrace();
                            return;
                        }

                        listener.onResponse(listDays);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(new RequestException(error));
            }
        });

        Log.d(TAG, "API Request: " + jsonObjRequest.getUrl());
        RequestManager.getInstance(context).addToRequestQueue(jsonObjRequest);
	}
}
