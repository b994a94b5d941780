/*
 * Fetches the program list from a fixed listing page of the remote JSON API with Volley and maps
 * each entry into a Program by hand. getPrograms builds a URL asking for up to
 * DEFAULT_PROGRAMS_LIMIT entries, queues the request on the RequestManager singleton and returns
 * at once. The listener later gets either the full list or a RequestException, never both.
 */
package ar.com.dorderio.mobile.network.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import ar.com.dorderio.mobile.network.RequestEntityListListener;
import ar.com.dorderio.mobile.network.RequestException;
import ar.com.dorderio.mobile.network.RequestManager;
import ar.com.dorderio.mobile.network.api.model.Program;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramsApiClient {

    private static final String TAG = ProgramsApiClient.class.getSimpleName();
    /**
     * The page code at the end of this path is also the key read from the response in onResponse,
     * so the two must change together.
     */
    private static final String PROGRAMS_URI = "2.0/public/articles/page/248";
    /**
     * All programs are requested in one page of up to 50 entries; there is no paging parameter.
     */
    private static final int DEFAULT_PROGRAMS_LIMIT = 50;


    public void getPrograms(final Context context, final RequestEntityListListener<Program> listener) {
        Uri.Builder builder = Uri.parse("https://www.broadcaster.example/" + PROGRAMS_URI).buildUpon();
        builder.appendQueryParameter("size", String.valueOf(DEFAULT_PROGRAMS_LIMIT));
        String uriString = builder.build().toString();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(uriString, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG,"API Response: " + response.toString());
                    List<Program> programList = new ArrayList<>();
                    try {
                        // The entries sit under an object keyed "248"; if that object or its
                        // newsArticles array is missing, the whole request goes to onError.
                        JSONArray programsJson = response.getJSONObject("248").getJSONArray("newsArticles");
                        for (int i=0; i < programsJson.length(); i++) {
                            JSONObject currProgramJson = programsJson.getJSONObject(i);
                            Program p = new Program();
                            // id, title, caption and publicationDate are all required strings; if
                            // any entry lacks one, the whole list fails.
                            p.setId(currProgramJson.getString("id"));
                            p.setTitle(currProgramJson.getString("title"));
                            p.setSubtitle(currProgramJson.getString("caption"));
                            p.setTime(currProgramJson.getString("publicationDate"));

                            JSONArray thumbnails = currProgramJson.getJSONArray("thumbnails");
                            // Only thumbnails of type imagen are examined. Size "Cuadrada Grande"
                            // sets the thumbnail URL and "Destacada" sets the image URL, and a
                            // later match overwrites an earlier one. With no match the field is
                            // not set.
                            for (int z = 0; z < thumbnails.length(); z++) {
                                String tipoMedia = thumbnails.getJSONObject(z).getJSONObject("type").getString("type");
                                if (tipoMedia.equals("imagen")) {
                                    JSONArray imagenes = thumbnails.getJSONObject(z).getJSONArray("files");
                                    for (int k=0; k<imagenes.length();k++) {
                                        String tipoImagen = imagenes.getJSONObject(k).getString("size");
                                        if (tipoImagen.equals("Cuadrada Grande")) {
                                            p.setThumbUrl(imagenes.getJSONObject(k).getString("url"));
                                        }

                                        if (tipoImagen.equals("Destacada")) {
                                            p.setImageUrl(imagenes.getJSONObject(k).getString("url"));
                                        }
                                    }
                                }
                            }

                            JSONArray groups = currProgramJson.getJSONArray("groups");
                            for (int j=0; j<groups.length(); ++j) { // some groups may not be related to a program
                                // Unlike the news clients, this stores the group's id rather than
                                // its descripcion, and the last group with id_tipo_agrupador 16
                                // wins.
                                if (groups.getJSONObject(j).getInt("id_tipo_agrupador") == 16) {
                                    p.setProgramId(groups.getJSONObject(j).getString("id"));
                                }
                            }

                            programList.add(p);
                        }
                    }
                    catch (JSONException e) {
                        // Programs parsed before the failure are dropped, and the return stops the
                        // onResponse call below.
                        listener.onError(new RequestException("Invalid response format"));
                        e.printStackTrace();
                        return;
                    }
                    listener.onResponse(programList);
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures reach the listener wrapped around Volley's error.
                    listener.onError(new RequestException(error));
                }
            });
        Log.d(TAG,"API Request: " + jsonObjectRequest.getUrl());
        RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

}
