/*
 * Hosts the drawer, swaps the live and guide fragments in one container, and keeps a reference to
 * the live fragment only while it is shown. That reference lets back presses and fullscreen
 * changes reach the live section. At start it asks for location permission if needed and, once
 * granted, geocodes the last known network location. The resulting address goes to the player's
 * tracking info. The static isActive flag follows the activity's lifetime.
 */
package ar.com.dorderio.mobile.activity;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import ar.com.dorderio.mobile.CustomPlayer;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.cast.CastActivity;
import ar.com.dorderio.mobile.fragment.GuideFragment;
import ar.com.dorderio.mobile.fragment.LiveNowFragment;
import ar.com.dorderio.mobile.util.PermissionUtil;

import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Start screen: a drawer that switches between the live section, the guide and the about dialog.
 */
public class MainActivity extends CastActivity implements NavigationView.OnNavigationItemSelectedListener,
        LiveNowFragment.LiveNowFragmentListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * True while an instance exists, so PiPActivity returns to it instead of starting another.
     */
    public static boolean isActive = false;

    private DrawerLayout mDrawer;
    private View mAppBar;
    private LiveNowFragment mLiveNowFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any other setup so the flag is already true while the screen is being built.
        isActive = true;
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar sits directly in the app bar (layout view_app_bar).
        mAppBar = (View) toolbar.getParent();

        mDrawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // On recreation the fragment manager restores the fragment that was shown, so none is
        // added here.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_live_now);
            showLiveNow();
        }

        // When permission is missing, setAddress runs later from onRequestPermissionsResult
        // instead.
        if (PermissionUtil.hasLocationPermissionNotGranted(this)) {
            ActivityCompat.requestPermissions(this, PermissionUtil.MAIN_ACTIVITY_PERMISSIONS,
                    PermissionUtil.PERMISSIONS_REQUEST_LOCATIONS);
        } else {
            setAddress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes for every item, including About.
        mDrawer.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_live_now) {
            showLiveNow();
        } else if (id == R.id.nav_guide) {
            // The reference is cleared so back presses no longer go to a live fragment that is
            // being replaced.
            mLiveNowFragment = null;
            showFragment(new GuideFragment());
        } else if (id == R.id.nav_about) {
            showAboutDialog();
            // Returning false leaves the current section checked, because About opens a dialog
            // without changing the container.
            return false;
        }
        return true;
    }

    private void showLiveNow() {
        mLiveNowFragment = new LiveNowFragment();
        mLiveNowFragment.setListener(this);
        showFragment(mLiveNowFragment);
    }

    private void showFragment(Fragment fragment) {
        // Each switch replaces the container without adding to the back stack, so back leaves the
        // activity instead of returning to the previous section.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .commit();
    }

    @Override
    public void onFullscreen(boolean toFullscreen) {
        // In fullscreen the app bar is removed from the layout, not just hidden, so the player can
        // use its space.
        mAppBar.setVisibility(toFullscreen ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the open drawer, then to the live fragment, which returns true if it
        // handled it, and only then to the default.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else if (mLiveNowFragment == null || !mLiveNowFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission is checked again instead of reading grantResults, so any grant that makes the
        // check pass will do.
        if (requestCode == PermissionUtil.PERMISSIONS_REQUEST_LOCATIONS
                && !PermissionUtil.hasLocationPermissionNotGranted(this)) {
            setAddress();
        }
    }

    /**
     * Hands the address of the last known location to the player's tracking info.
     */
    private void setAddress() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // Only the network provider's cached fix is used; this may be null when there is none.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    CustomPlayer.instance.setAddress(addresses.get(0));
                }
            }
        } catch (IOException | SecurityException e) {
            // IOException comes from the geocoder and SecurityException from a revoked permission;
            // either way no address is set.
            Log.e(TAG, "No address: " + e.getMessage());
        }
    }
}
