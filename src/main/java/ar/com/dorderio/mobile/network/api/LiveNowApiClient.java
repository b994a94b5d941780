/*
 * Retrieves what the channel is airing: the live stream address and the program currently on air.
 * getStreamingData reads a document whose "tipo" field names which of its own keys holds the
 * stream URL. When that type is "edge", it makes one extra request to resolve the URL.
 * getLiveNowInfo reads the current schedule entry. When that entry names a group id, it fetches
 * the program catalogue through ProgramsApiClient to find the matching program. If no program
 * matches, it builds one from the schedule's own fields. Failures at each step reach the listener
 * as a RequestException.
 */
package ar.com.dorderio.mobile.network.api;

import android.content.Context;
import android.util.Log;

import ar.com.dorderio.mobile.network.RequestEntityListListener;
import ar.com.dorderio.mobile.network.RequestEntityListener;
import ar.com.dorderio.mobile.network.RequestException;
import ar.com.dorderio.mobile.network.RequestManager;
import ar.com.dorderio.mobile.network.api.model.Program;
import ar.com.dorderio.mobile.network.api.model.Streaming;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveNowApiClient {
    private static final String TAG = LiveNowApiClient.class.getSimpleName();
	/**
	 * Relative paths, joined to the site bases inside each method.
	 */
	private static final String STREAMING_URI = "streaming.json";
    private static final String LIVE_NOW_INFO_URI = "adjuntos/209/grilla/grilla.json";

    /**
     * Thumbnail used when the live program has none of its own.
     */
    private static final String LIVE_NOW_DEFAULT_THUMB = "https://i.ytimg.com/vi/PmM1GGNkFB8/maxresdefault.jpg";

	public void getStreamingData(final Context context, final RequestEntityListener<Streaming> listener) {
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, "https://www.tvchannel.example/.api/" + STREAMING_URI,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Declared final so the nested listener of the edge request can fill
                            // in the URL later, after this callback has returned.
                            final Streaming streaming = new Streaming();
                            // Both "tipo" and "preroll-live" are required. If either is missing,
                            // the request ends in an "Invalid response format" error before any
                            // URL is resolved.
                            streaming.setType(response.getString("tipo"));
                            streaming.setPreRollLiveUrl(response.getString("preroll-live"));
                            // The type is compared to "edge" ignoring case, but the URL key is
                            // looked up with the type exactly as sent. For example, {"tipo":
                            // "hls", "hls": "<url>"} reads the "hls" key, while "HLS" would read
                            // an "HLS" key.
                            if (!streaming.getType().equalsIgnoreCase("edge")) {
                                streaming.setUrl(response.getString(streaming.getType()));
                                listener.onResponse(streaming);
                            } else {
                                // The edge entry points to a second document holding the HLS url
                                JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, response.getString("edge"),
                                        null,
                                        new Response.Listener<JSONObject>() {

                                            @Override
                                            public void onResponse(JSONObject response) {
                                                try {
                                                    // The second document must contain
                                                    // publishPoints.hls. This completes the Streaming
                                                    // object built in the outer callback, which keeps
                                                    // its type and pre-roll.
                                                    streaming.setUrl(response.getJSONObject("publishPoints").getString("hls"));
                                                    listener.onResponse(streaming);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    listener.onError(new RequestException("Invalid response format"));
                                                }
                                            }
                                        }, new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        listener.onError(new RequestException(error));
                                    }
                                });

                                Log.d(TAG, "API Request: " + jsonObjRequest.getUrl());
                                // Queued from inside the first response callback, so the listener
                                // hears back only after both requests finish.
                                RequestManager.getInstance(context).addToRequestQueue(jsonObjRequest);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError(new RequestException("Invalid response format"));
                        }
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

    public void getLiveNowInfo(final Context context, final RequestEntityListener<Program> listener) {
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, "https://www.tvchannel.example/" + LIVE_NOW_INFO_URI,
            null,
            new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Declared final so the catalogue callback, which runs later, can still
                        // read the schedule fields for its fallback.
                        final JSONObject actual = response.getJSONObject("actual");
                        JSONArray agrupadores = actual.getJSONArray("agrupadores");
                        String idAgrupador = null;
                        // Only the first grouping entry is considered. An empty array leaves the
                        // id null.
                        if (agrupadores.length() > 0) {
                            idAgrupador = agrupadores.getJSONObject(0).getString("idAgrupador");
                        }

                        // With no group id, the program comes straight from the schedule's title
                        // and host fields, without a thumbnail and without a second request.
                        if (idAgrupador == null) {
                            Program program = new Program();
                            program.setTitle(actual.getString("programa"));
                            program.setSubtitle(actual.getString("conductor"));
                            listener.onResponse(program);
                            return;
                        }
                        // idAgrupador is reassigned above, so the anonymous listener cannot
                        // capture it. This effectively final copy can be captured instead.
                        final String idAgrupadorTemp = idAgrupador;
                        ProgramsApiClient programsClient = new ProgramsApiClient();
                        programsClient.getPrograms(context, new RequestEntityListListener<Program>() {
                            @Override
                            public void onResponse(List<Program> programs) {
                                boolean found = false;
                                for (Program program: programs) {
                                    // Null entries and entries without an id are skipped. The
                                    // match uses exact string equality, so id "42" matches a
                                    // program id of "42" but not " 42".
                                    if (program == null || program.getProgramId() == null) continue;
                                    if (program.getProgramId().equals(idAgrupadorTemp)) {
                                        found = true;
                                        // A matched program with a null or empty thumbnail gets
                                        // the default one. The catalogue's own program object is
                                        // modified before it is passed on.
                                        if (program.getThumbUrl() == null || program.getThumbUrl().isEmpty()) {
                                            program.setThumbUrl(LIVE_NOW_DEFAULT_THUMB);
                                        }
                                        listener.onResponse(program);
                                        // Stops at the first match, so duplicate ids in the
                                        // catalogue never produce a second response.
                                        break;
                                    }
                                }

                                // Default
                                if (!found) {
                                    // The fallback uses the same fields as the no-group case plus
                                    // the default thumbnail. A schedule without "programa" or
                                    // "conductor" still ends in an error here, even though the
                                    // catalogue request succeeded.
                                    Program program = new Program();
                                    try {
                                        program.setTitle(actual.getString("programa"));
                                        program.setSubtitle(actual.getString("conductor"));
                                        program.setThumbUrl(LIVE_NOW_DEFAULT_THUMB);
                                        listener.onResponse(program);
                                    } catch (JSONException e) {
                                        listener.onError(new RequestException("Invalid response format"));
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(RequestException error) {
                                // Catalogue failures are passed through unchanged, without falling
                                // back to the schedule fields.
                                listener.onError(error);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onError(new RequestException("Invalid response format"));
                    }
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
