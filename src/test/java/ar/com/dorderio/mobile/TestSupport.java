package ar.com.dorderio.mobile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ar.com.dorderio.mobile.activity.NewsDetailActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.UnaryOperator;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import webapi.WebApiServer;

/** Shared by the guide, program and news tests. */
public final class TestSupport {

    private static WebApiServer sEdited;

    /** Points the app at a second stand-in server whose copy of the data has one file edited. */
    public static void useEditedData(String file, UnaryOperator<JsonElement> edit) throws Exception {
        TestWebApi.server(); // first, as it points the app at itself
        Path dir = Files.createTempDirectory("webapi");
        for (String name : new String[] {"news.json", "programs.json", "guide.json", "streaming.json"}) {
            String text = Files.readString(Paths.get(WebApiServer.DEFAULT_DATA_DIR, name));
            Files.writeString(dir.resolve(name), name.equals(file) ? edit.apply(JsonParser.parseString(text)).toString() : text);
        }
        System.setProperty(WebApiServer.DATA_DIR_PROPERTY, dir.toString());
        sEdited = WebApiServer.start(0);
        System.clearProperty(WebApiServer.DATA_DIR_PROPERTY);
        System.setProperty("webapi.server", sEdited.getBaseUrl());
    }

    /** Points the app at a loopback port nobody answers on. */
    public static void useDeadServer() {
        TestWebApi.server();
        System.setProperty("webapi.server", "http://127.0.0.1:1");
    }

    /** For @After: back to TestWebApi's server. */
    public static void restoreWebApi() {
        if (sEdited != null) {
            sEdited.stop();
            sEdited = null;
        }
        System.setProperty("webapi.server", TestWebApi.server().getBaseUrl());
    }

    /** Requests NewsApiClient has logged whose URL ends so. */
    public static long requests(String urlEnd) {
        return ShadowLog.getLogsForTag("NewsApiClient").stream()
                .filter(log -> log.msg.startsWith("API Request") && log.msg.endsWith(urlEnd)).count();
    }

    /**
     * A finger dragging the list down from its top. Nothing draws under Robolectric, so the end of
     * the spinner's animation, which a draw pass would report to its view, is reported here.
     */
    public static void pullToRefresh(ViewGroup swipeLayout) throws Exception {
        long t = SystemClock.uptimeMillis();
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        for (int i = 0; i < swipeLayout.getChildCount(); i++) {
            if (swipeLayout.getChildAt(i).getAnimation() != null) {
                onAnimationEnd.invoke(swipeLayout.getChildAt(i));
            }
        }
    }

    /** The article an intent opens the news detail for. */
    public static String detailId(Intent started) {
        Intent expected = NewsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "");
        assertEquals(expected.getComponent(), started.getComponent());
        return started.getStringExtra(expected.getExtras().keySet().iterator().next());
    }

    /** The text a share chooser sends. */
    public static String sharedText(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
