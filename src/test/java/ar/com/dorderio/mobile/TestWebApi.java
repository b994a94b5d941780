package ar.com.dorderio.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import webapi.WebApiServer;

/**
 * The host's part for tests: one stand-in web API server for the JVM, the setting that points the
 * app at it, and a wait that runs the main looper while Volley answers on its own threads.
 */
public final class TestWebApi {

    private static WebApiServer sServer;

    private TestWebApi() {
    }

    public static synchronized WebApiServer server() {
        if (sServer == null) {
            sServer = WebApiServer.start(0);
            System.setProperty("webapi.server", sServer.getBaseUrl());
        }
        return sServer;
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
