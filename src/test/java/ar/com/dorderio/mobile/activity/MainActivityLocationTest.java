/*
 * Checks how MainActivity fills the city and country code of CustomPlayer.instance's tracking info
 * from the network provider's last known location through Geocoder: with the permission granted up
 * front, with it requested then denied and granted, and with the geocoder failing. The shadow
 * AnyGeocoder answers from two static fields that setUp resets, and tearDown replaces the shared
 * player's tracking info, so no test sees another's address.
 */
package ar.com.dorderio.mobile.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ar.com.dorderio.mobile.CustomPlayer;
import ar.com.dorderio.mobile.TestWebApi;
import ar.com.dorderio.mobile.network.api.model.TrackingStreamingInfo;
import ar.com.dorderio.mobile.util.PermissionUtil;

/**
 * Registers AnyGeocoder for every test of this class, so any Geocoder the activity creates answers
 * from the static fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityLocationTest.AnyGeocoder.class)
public class MainActivityLocationTest {

    /**
     * Robolectric's ShadowGeocoder keeps its result per Geocoder, and MainActivity makes its own:
     * this one answers every Geocoder alike.
     */
    @Implements(Geocoder.class)
    public static class AnyGeocoder {
        /**
         * Static so every Geocoder shares them; sError wins over sResult, and setUp sets both
         * before each test.
         */
        static List<Address> sResult;
        static String sError;

        /**
         * Latitude, longitude and max are ignored: with sError "no service" this throws
         * IOException("no service"), otherwise it returns sResult.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) throws IOException {
            if (sError != null) {
                throw new IOException(sError);
            }
            return sResult;
        }
    }

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestWebApi.server();
        // AnyGeocoder ignores these coordinates; the location is registered as the network
        // provider's last known one.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(-34.6);
        location.setLongitude(-58.4);
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // Locality and country code are the only fields the tests assert.
        Address address = new Address(Locale.getDefault());
        address.setLocality("Buenos Aires");
        address.setCountryCode("AR");
        AnyGeocoder.sResult = Collections.singletonList(address);
        // Cleared here because geocoderFailureLeavesNoAddress sets it and the field is static.
        AnyGeocoder.sError = null;
    }

    /**
     * CustomPlayer.instance is a singleton that outlives the activity, so its player is released
     * and its tracking info replaced; MainActivity.isActive is a static flag reset for the same
     * reason.
     */
    @After
    public void tearDown() {
        CustomPlayer.instance.release();
        CustomPlayer.instance.mTrackingInfo = new TrackingStreamingInfo();
        MainActivity.isActive = false;
    }

    /**
     * Reads the player's current tracking info on each call, so an assert sees whatever the
     * activity wrote last.
     */
    private static TrackingStreamingInfo info() {
        return CustomPlayer.instance.mTrackingInfo;
    }

    @Test
    public void grantedLocationGivesTrackingItsCityAndCountry() {
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The asserts follow setup() with no wait, so the address must be set by the time the
        // lifecycle calls return.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Buenos Aires", info().getCity());
        assertEquals("AR", info().getCountryCode());
    }

    @Test
    public void withoutPermissionItAsksAndSetsTheAddressOnlyOnceGranted() {
        // With no permission granted the activity requests MAIN_ACTIVITY_PERMISSIONS under
        // PERMISSIONS_REQUEST_LOCATIONS, and no address is set yet.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionUtil.PERMISSIONS_REQUEST_LOCATIONS, request.requestCode);
        assertArrayEquals(PermissionUtil.MAIN_ACTIVITY_PERMISSIONS, request.requestedPermissions);
        assertNull(info().getCity());

        // One result per requested permission, two here; denying both leaves the city unset.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertNull(info().getCity());

        // Granted in the shadow before the callback, so a permission check made inside
        // onRequestPermissionsResult sees it granted.
        shadowOf(mApp).grantPermissions(request.requestedPermissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals("Buenos Aires", info().getCity());
    }

    @Test
    public void geocoderFailureLeavesNoAddress() {
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AnyGeocoder.sError = "no service";
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(info().getCity());
        assertNull(info().getCountryCode());
        // The activity logs "No address: " followed by the IOException's message, and it is the
        // first log under the MainActivity tag.
        assertEquals("No address: no service", ShadowLog.getLogsForTag("MainActivity").get(0).msg);
    }
}
