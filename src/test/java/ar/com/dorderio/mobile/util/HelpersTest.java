/*
 * Checks utility classes under Robolectric. ConnectivityUtil reads the active network and the
 * phone network type, DeviceInfo hashes the ANDROID_ID, and ApplicationInfo reports version and
 * label. EndlessScrollListener asks a RecyclerView for pages. The static ConnectivityUtil calls
 * take no context, so each test first puts state into the shadows of the one RuntimeEnvironment
 * application and then calls the helpers.
 */
package ar.com.dorderio.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Helpers the app offers its callers: connectivity, device id, app info, endless paging. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * The Robolectric application whose connectivity, telephony, permission and settings state the
     * tests change through shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Installs a NetworkInfo of the given type as the active network. When connected is false it
     * uses the CONNECTING states, so the type is known while the network is not yet usable.
     */
    private void activeNetwork(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.CONNECTING,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.CONNECTING));
    }

    @Test
    public void connectivityReportsTheActiveNetwork() {
        // A connected Wi-Fi network counts as connected and as Wi-Fi, not as mobile.
        activeNetwork(ConnectivityManager.TYPE_WIFI, true);
        assertTrue(ConnectivityUtil.isConnected());
        assertTrue(ConnectivityUtil.isConnectedWifi());
        assertFalse(ConnectivityUtil.isConnectedMobile());
        assertEquals("WIFI", ConnectivityUtil.getConnectionType());

        // A mobile network still connecting: not connected, but its type is reported.
        activeNetwork(ConnectivityManager.TYPE_MOBILE, false);
        assertFalse(ConnectivityUtil.isConnected());
        assertFalse(ConnectivityUtil.isConnectedMobile());
        assertEquals(ConnectivityUtil.MOBILE_CONNECTION, ConnectivityUtil.getConnectionType());
        // The same mobile type now counts as mobile, so isConnectedMobile needs both the mobile
        // type and a connected state.
        activeNetwork(ConnectivityManager.TYPE_MOBILE, true);
        assertTrue(ConnectivityUtil.isConnectedMobile());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network at all, the helpers report not connected and NONE_CONNECTION.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(ConnectivityUtil.isConnected());
        assertEquals(ConnectivityUtil.NONE_CONNECTION, ConnectivityUtil.getConnectionType());
    }

    @Test
    public void mobileTypeNeedsThePhoneStatePermission() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // The network type is already LTE, but without READ_PHONE_STATE the helper gives the
        // literal "PERMISSION DENIED" instead of a generation.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("PERMISSION DENIED", ConnectivityUtil.getMobileConnectionType());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Once the permission is granted, LTE maps to "4G" and HSPA to "3G".
        assertEquals("4G", ConnectivityUtil.getMobileConnectionType());
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals("3G", ConnectivityUtil.getMobileConnectionType());
    }

    @Test
    public void deviceIdIsTheUpperCaseMd5OfTheAndroidId() {
        // ANDROID_ID "abc" gives its MD5 digest in upper-case hex. The cast content id is the same
        // digest with "atv-android" in front.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        assertEquals("900150983CD24FB0D6963F7D28E17F72", DeviceInfo.getDeviceId(app));
        assertEquals("atv-android900150983CD24FB0D6963F7D28E17F72", DeviceInfo.getCastContentId(app));
    }

    @Test
    public void applicationInfoGivesVersionAndLabel() {
        // The map is keyed by ApplicationInfo's KEY_* constants, and the version code comes back
        // as a decimal string.
        HashMap<String, String> info = ApplicationInfo.getInfo(app);
        assertEquals("4.1.5", info.get(ApplicationInfo.KEY_VERSION_NAME));
        assertEquals("1686247526", info.get(ApplicationInfo.KEY_VERSION_CODE));
        assertEquals("Canal Ejemplo", info.get(ApplicationInfo.KEY_APP_LABEL));
    }

    /** Rows of 100 px; count grows when a page "arrives". */
    private static final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Twenty rows of 100 px. Raising count and notifying acts as the next page arriving.
         */
        int count = 20;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            // A fixed 100 px height ties scroll distance to rows: 300 px moves by three rows.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
        @Override public int getItemCount() { return count; }
    }

    @Test
    public void endlessScrollAsksEachNextPageOnceAsTheEndComes() {
        // The activity is taken through setup so the list gets a window and a real layout pass.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        Rows rows = new Rows();
        list.setLayoutManager(layoutManager);
        list.setAdapter(rows);
        List<Integer> asked = new ArrayList<>();
        list.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override public void onLoadMore(int currentPage) { asked.add(currentPage); }
            @Override public void onBottomReached(boolean isVisible) { }
        });
        activity.setContentView(list);
        // Runs the pending layout so the first rows exist before any scroll.
        shadowOf(Looper.getMainLooper()).idle();

        list.scrollBy(0, 300);                  // far from the end
        assertEquals(List.of(), asked);
        // The last of the 20 rows comes into view, so page 2 is requested; the first page counts
        // as 1.
        list.scrollBy(0, 1000);                 // the end comes on screen
        assertEquals(List.of(2), asked);
        // More scrolling with no new rows asks nothing. The listener waits for the item count to
        // grow before it asks again.
        list.scrollBy(0, 1000);                 // page 2 has not arrived yet
        assertEquals(List.of(2), asked);

        // Twenty more rows act as page 2 arriving; the idle lets the list lay them out.
        rows.count = 40;
        rows.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 2000);
        assertEquals(List.of(2, 3), asked);
    }
}
