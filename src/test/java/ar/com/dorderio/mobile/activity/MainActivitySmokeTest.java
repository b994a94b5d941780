package ar.com.dorderio.mobile.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySmokeTest {
    @Test
    public void starts() throws Exception {
        webapi.WebApiServer s = webapi.WebApiServer.start(0);
        System.setProperty("webapi.server", s.getBaseUrl());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        assertNotNull(a.findViewById(ar.com.dorderio.mobile.R.id.nav_view));
    }
}
