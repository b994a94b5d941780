/*
 * A WebView that renders an HTML fragment from a BodyItem, with JavaScript and DOM storage turned
 * on and scroll bars hidden. setBodyItem searches the content for marker strings to choose a base
 * URL, so that embed markup resolving relative paths loads against that site. Content that matches
 * no marker is loaded as base64 data with no base URL. YouTube embeds are first rewritten so that
 * their frame fits the screen width.
 */
package ar.com.dorderio.mobile.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ar.com.dorderio.mobile.network.api.model.BodyItem;

import java.nio.charset.StandardCharsets;

public class ScriptView extends WebView {

    public ScriptView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient());

    }

    public void setBodyItem(BodyItem bodyItem) {

        // The checks run in order and the first match wins, so content holding both an Instagram
        // and a Twitter marker gets the Instagram base URL.
        if (bodyItem.getContent().contains("instagram-media")) {
            loadDataWithBaseURL("https://www.instagram.com", bodyItem.getContent(), "text/html", null, null);
        } else if(bodyItem.getContent().contains("twitter-tweet") || bodyItem.getContent().contains("twitter-video")) {
            loadDataWithBaseURL("https://twitter.com", bodyItem.getContent(), "text/html", null, null);
        } else if(bodyItem.getContent().contains("facebook") || bodyItem.getContent().contains("twitter-video")) {
            loadDataWithBaseURL("https://facebook.com", bodyItem.getContent(), "text/html", null, null);
        } else if (bodyItem.getContent().contains("https://www.youtube.com/embed")) {
            loadDataWithBaseURL("http://www.youtube.com", getYoutubeBodyScript(bodyItem), "text/html", null, null);
        } else {
            // As base64, "%" and "#" in the text are not read as URL escapes or a fragment.
            loadData(Base64.encodeToString(bodyItem.getContent().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
        }
    }

    /**
     * Sizes the YouTube frame to 85% of the screen width in density-independent units, with a 0.56
     * height ratio. For example, a 1080 px wide screen at density 3 gives (int)(1080*0.85/3) = 306
     * for the width and (int)(306*0.56) = 171 for the height.
     */
    private String getYoutubeBodyScript(BodyItem bodyItem) {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int newWidth = (int)(size.x * 0.85f / Resources.getSystem().getDisplayMetrics().density);
        int newHeight = (int)(newWidth * 0.56f);

        // The lazy .*? stops each match at the first closing quote, so each attribute value is
        // replaced on its own instead of spanning to a later quote; every height and width
        // attribute and every <div is rewritten.
        return bodyItem.getContent().replaceAll("(height\\s*=\\s*[\"'](.*?)[\"'])", "height=\"" + newHeight + "\"px").replaceAll("(width\\s*=\\s*[\"'](.*?)[\"'])", "width=\"" + newWidth + "\"px").replace("<div", "<div align=\"center\"");
    }
}
