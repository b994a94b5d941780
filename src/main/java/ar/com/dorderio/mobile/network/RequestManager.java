package ar.com.dorderio.mobile.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue.
 *
 * When the system property "webapi.server" is set (e.g. "http://127.0.0.1:8089"), every request
 * is sent to that server instead: the scheme, host and port of its URL are replaced and the path
 * and query are kept. Unset or empty, URLs are used as written. The property is read for each
 * request.
 */
public class RequestManager {

    private static final String WEB_API_SERVER_PROPERTY = "webapi.server";

    private static RequestManager sInstance;

    private final RequestQueue mRequestQueue;

    private RequestManager(Context context) {
        mRequestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl, System.getProperty(WEB_API_SERVER_PROPERTY));
            }
        }));
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RequestManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    /**
     * "https://host.example/a/b?c=1" with server "http://127.0.0.1:8089" gives
     * "http://127.0.0.1:8089/a/b?c=1". URLs without a scheme are left alone.
     */
    private static String rewrite(String url, String server) {
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int authorityStart = schemeEnd + 3;
        int pathStart = url.length();
        for (int i = authorityStart; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        String base = server.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String rest = url.substring(pathStart);
        // An empty path becomes "/" so the request line stays valid, e.g. "host?format=json".
        return base + (rest.startsWith("/") ? rest : "/" + rest);
    }
}
