/*
 * Fetches news articles from a remote JSON API with Volley and turns them into News objects for a
 * listener. Each public method builds a request URL with Uri.Builder, queues a JsonObjectRequest
 * on the RequestManager singleton and returns at once. Results arrive later through the listener's
 * onResponse or onError. The two list calls map each article with Gson and then take the program
 * name from its groups. The detail call also builds the body, media, date and link by hand. A
 * JSONException inside the parsing try blocks becomes a RequestException("Invalid response
 * format"), and a Volley failure is wrapped as a RequestException.
 */
package ar.com.dorderio.mobile.network.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import ar.com.dorderio.mobile.network.RequestEntityListListener;
import ar.com.dorderio.mobile.network.RequestEntityListener;
import ar.com.dorderio.mobile.network.RequestException;
import ar.com.dorderio.mobile.network.RequestManager;
import ar.com.dorderio.mobile.network.api.model.BodyItem;
import ar.com.dorderio.mobile.network.api.model.MediaItem;
import ar.com.dorderio.mobile.network.api.model.News;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsApiClient {

    private static final String TAG = NewsApiClient.class.getSimpleName();

    // URI to get general news listing
    private static final String NEWS_URI_CODE = "243";
    /**
     * Joined with NEWS_URI_CODE to form the listing path; the same code is also the key under
     * which the listing response nests its articles (see onResponse), so both uses must change
     * together.
     */
    private static final String NEWS_URI = "2.0/public/articles/page/";
    /**
     * The program code passed to getProgramNews is appended to this path as-is.
     */
    private static final String PROGRAM_NEWS_URI = "2.0/public/articles/groups/";
    /**
     * The article id passed to getNewsDetail is appended to this path as-is.
     */
    private static final String NEWS_DETAIL_URI = "2.0/public/articles/";
    /**
     * Page size used by both list overloads when the caller gives none.
     */
    private static final int DEFAULT_NEWS_LIMIT = 20;


    /**
     * Delegates with DEFAULT_NEWS_LIMIT, so page 2 sends the query page=2&size=20.
     */
    public void getNews(Context context, int page, final RequestEntityListListener<News> listener) {
        getNews(context, DEFAULT_NEWS_LIMIT, page, listener);
    }

    // A page of -1 leaves the "page" parameter out of the request.
    public void getNews(final Context context, final int limit, final int page, final RequestEntityListListener<News> listener) {
        // The query is built as page then size: page 3 with limit 20 gives page=3&size=20, while
        // page -1 gives only size=20.
        Uri.Builder builder = Uri.parse("https://www.broadcaster.example/" + NEWS_URI + NEWS_URI_CODE).buildUpon();
        if (page != -1) {
            builder.appendQueryParameter("page", String.valueOf(page));
        }
        builder.appendQueryParameter("size", String.valueOf(limit));
        String uriString = builder.build().toString();
        // A null request body makes Volley's JsonObjectRequest send a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(uriString, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG,"API Response: " + response.toString());
                List<News> newsList = new ArrayList<>();

                try
                {
                    // The articles sit inside an object keyed by NEWS_URI_CODE; if that key is
                    // absent, getJSONObject throws and the error path runs.
                    JSONObject newsJsonObj = response.getJSONObject(NEWS_URI_CODE);
                    // A missing newsArticles array is treated as an empty page rather than an
                    // error; the return stops a second onResponse call below.
                    if (!(newsJsonObj.has("newsArticles"))) {

                        Log.d(TAG,"No value for newsArticles");

                        listener.onResponse(newsList);
                        return;
                    }
                    JSONArray newsJson = newsJsonObj.getJSONArray("newsArticles");
                    // Gson fills the News fields from each article's JSON, and the program name is
                    // then set from the article's groups array.
                    Gson gson = new Gson();
                    for (int i=0; i < newsJson.length(); i++)
                    { JSONObject currNewsJson = newsJson.getJSONObject(i);
                        News n = gson.fromJson(currNewsJson.toString(), News.class);

                        // If any article lacks a groups array or a group lacks id_tipo_agrupador,
                        // the exception fails the whole page, not just that article.
                        JSONArray agrupadores = currNewsJson.getJSONArray("groups");
                        for (int j = 0; j < agrupadores.length(); j++) {
                            int codigoAgrupador = agrupadores.getJSONObject(j).getInt("id_tipo_agrupador");
                            // Only groups with id_tipo_agrupador 16 give the program name; if
                            // several match, the last one wins, and with none it is not set.
                            if (codigoAgrupador == 16) {
                                n.setProgramName(agrupadores.getJSONObject(j).getString("descripcion"));
                            }
                        }

                        newsList.add(n);

                    }
                }
                catch (JSONException e)
                {
                    // Articles parsed before the failure are dropped, and the return keeps the
                    // listener to a single callback.
                    listener.onError(new RequestException("Invalid response format"));
                    e.printStackTrace();
                    return;
                }
                listener.onResponse(newsList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures reach the listener wrapped around Volley's error.
                listener.onError(new RequestException(error));
            }
        });
        Log.d(TAG,"API Request: " + jsonObjectRequest.getUrl());
        // Queuing is the last step; nothing is delivered until Volley calls one of the two
        // listeners above.
        RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }




    /**
     * Delegates with DEFAULT_NEWS_LIMIT, so each page holds at most 20 articles.
     */
    public void getProgramNews(Context context, String codePrograma, int page, final RequestEntityListListener<News> listener) {
        getProgramNews(context, codePrograma, DEFAULT_NEWS_LIMIT, page, listener);
    }


    /**
     * Unlike getNews, size is appended before page, and the response holds newsArticles at its top
     * level instead of under a code key.
     */
    public void getProgramNews(final Context context, final String codePrograma, final int limit, final int page, final RequestEntityListListener<News> listener) {
        Uri.Builder builder = Uri.parse("https://www.broadcaster.example/" + PROGRAM_NEWS_URI + codePrograma).buildUpon();
        builder.appendQueryParameter("size", String.valueOf(limit));
        if (page != -1) {
            builder.appendQueryParameter("page", String.valueOf(page));
        }
        String uriString = builder.build().toString();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(uriString, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG,"API Response: " + response.toString());
                List<News> newsList = new ArrayList<>();
                try
                {
                    // There is no empty check here, so a response without newsArticles reaches
                    // onError instead of returning an empty list.
                    JSONArray newsJson = response.getJSONArray("newsArticles");
                    Gson gson = new Gson();
                    for (int i=0; i < newsJson.length(); i++)
                    { JSONObject currNewsJson = newsJson.getJSONObject(i);
                        News n = gson.fromJson(currNewsJson.toString(), News.class);

                        JSONArray agrupadores = currNewsJson.getJSONArray("groups");
                        for (int j = 0; j < agrupadores.length(); j++) {
                            int codigoAgrupador = agrupadores.getJSONObject(j).getInt("id_tipo_agrupador");
                            // The same rule as the general listing applies: the last group with
                            // id_tipo_agrupador 16 sets the program name.
                            if (codigoAgrupador == 16) {
                                n.setProgramName(agrupadores.getJSONObject(j).getString("descripcion"));
                            }
                        }

                        newsList.add(n);
                    }
                }
                catch (JSONException e)
                {
                    // Partial results are dropped, and the return keeps onResponse from also
                    // firing.
                    listener.onError(new RequestException("Invalid response format"));
                    e.printStackTrace();
                    return;
                }
                listener.onResponse(newsList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(new RequestException(error));
            }
        });
        Log.d(TAG,"API Request: " + jsonObjectRequest.getUrl());
        RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Requests one article with formattedBody=true and delivers a single News instead of a list.
     */
    public void getNewsDetail(final Context context, String id, final RequestEntityListener<News> listener) {
        Uri.Builder builder = Uri.parse("https://www.broadcaster.example/" + NEWS_DETAIL_URI + id).buildUpon();
        builder.appendQueryParameter("formattedBody", String.valueOf(true));
        String uriString = builder.build().toString();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(uriString, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG,"API Response: " + response.toString());

                Gson gson = new Gson();
                // Gson first fills whatever News fields match the whole response; the try block
                // then sets body, time, link, media items and program name on top of that.
                News newsDetail = gson.fromJson(response.toString(), News.class);


                try {
                    // Each body entry becomes a BodyItem holding its type string and one content
                    // string.
                    List<BodyItem> body = new ArrayList<>();
                    JSONArray bodyJson = response.getJSONArray("body");
                    for (int i = 0; i < bodyJson.length(); i++) {
                        JSONObject currBodyItemJson = bodyJson.getJSONObject(i);

                        BodyItem item = new BodyItem();
                        String itemType =  currBodyItemJson.getString("type");
                        item.setType(itemType);

                        // The content key depends on the type: text reads content.text, imagen and
                        // jwplayer read content.url, and script reads content.html.
                        if (itemType.equals("text")) {
                            item.setContent(currBodyItemJson.getJSONObject("content").getString("text"));
                        } else if (itemType.equals("imagen")) {
                            item.setContent(currBodyItemJson.getJSONObject("content").getString("url"));
                        } else if (itemType.equals("script")) {
                            item.setContent(currBodyItemJson.getJSONObject("content").getString("html"));
                        } else if (itemType.equals("jwplayer")) {
                            item.setContent(currBodyItemJson.getJSONObject("content").getString("url"));
                        } else {
                            // Entries of unknown type are still appended below with only their
                            // type set, so the body keeps the same length and order as the JSON
                            // array.
                            Log.i(TAG, "unrecognized type: " + itemType);
                        }

                        body.add(item);

                    }

                    newsDetail.setBody(body);

                    // The publication date is stored as the raw string from the response, with no
                    // parsing.
                    final String publicationDate = response.getString("publicationDate");
                    newsDetail.setTime(publicationDate);

                    String link = response.getString("url");
                    newsDetail.setLinkUrl(link);

                    // Only media objects of type imagen or video produce a MediaItem; any other
                    // type is skipped.
                    JSONArray mediaObjects = response.getJSONArray("mediaObjects");
                    for (int i = 0; i < mediaObjects.length(); i++) {
                        String mediaObjType = mediaObjects.getJSONObject(i).getJSONObject("type").getString("type");

                        if (mediaObjType.equals("imagen")) {

                            MediaItem m = new MediaItem();
                            // Image items get type 0. Among their files, size Regular sets the
                            // image URL and Unico sets the link URL. Other sizes are ignored, and
                            // a repeated size overwrites the earlier one.
                            m.setType(0);

                            JSONArray mediaObjs = mediaObjects.getJSONObject(i).getJSONArray("files");
                            for (int j = 0; j < mediaObjs.length(); j++) {
                                String imageUri = "";
                                String type = mediaObjs.getJSONObject(j).getString("size");

                                if (type.equals("Regular")) {
                                    imageUri = mediaObjs.getJSONObject(j).getString("url");
                                    m.setImageUrl(imageUri);
                                } else if (type.equals("Unico")) {
                                    imageUri = mediaObjs.getJSONObject(j).getString("url");
                                    m.setLinkUrl(imageUri);
                                }
                            }

                            newsDetail.addMediaItem(m);

                        } else if (mediaObjType.equals("video")) {

                            // For a video, a Youtube file sets type 2 and a JWPlayer file sets
                            // type 1, both matched ignoring case, and either one sets the link
                            // URL. A snapshot file, matched case-sensitively, sets the image URL.
                            // With neither player file present, setType is never called.
                            MediaItem mediaItem = new MediaItem();

                            JSONArray mediaObjs = mediaObjects.getJSONObject(i).getJSONArray("files");
                            for (int k = 0; k < mediaObjs.length(); k++) {

                                String fileType = mediaObjs.getJSONObject(k).getString("type");

                                if (fileType.equalsIgnoreCase("Youtube") || fileType.equalsIgnoreCase("JWPlayer")) {
                                    if (fileType.equalsIgnoreCase("Youtube")) {
                                        mediaItem.setType(2);
                                    } else if (fileType.equalsIgnoreCase("JWPlayer")) {
                                        //JWPlayer
                                        mediaItem.setType(1);
                                    }

                                    String videoUrl = mediaObjs.getJSONObject(k).getString("url");
                                    mediaItem.setLinkUrl(videoUrl);


                                } else if (fileType.equals("snapshot")) {
                                    String imageUri = mediaObjs.getJSONObject(k).getString("url");
                                    mediaItem.setImageUrl(imageUri);
                                }
                            }

                            newsDetail.addMediaItem(mediaItem);
                        }
                    }

                    // The program name follows the same rule as the list calls: the last group
                    // with id_tipo_agrupador 16 wins.
                    JSONArray agrupadores = response.getJSONArray("groups");
                    for (int j = 0; j < agrupadores.length(); j++) {
                        int codigoAgrupador = agrupadores.getJSONObject(j).getInt("id_tipo_agrupador");
                        if (codigoAgrupador == 16) {
                            newsDetail.setProgramName(agrupadores.getJSONObject(j).getString("descripcion"));
                        }
                    }

                }
                catch (JSONException e)
                {
                    // The partly filled newsDetail is discarded, so the listener gets either a
                    // complete object or an error, never both.
                    listener.onError(new RequestException("Invalid response format"));
                    e.printStackTrace();
                    return;
                }
                listener.onResponse(newsDetail);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(new RequestException(error));
            }
        });
        Log.d(TAG,"API Request: " + jsonObjectRequest.getUrl());
        RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }
}
