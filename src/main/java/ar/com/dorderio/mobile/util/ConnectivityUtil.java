/*
 * Answers connectivity questions about the active network reported by the system
 * ConnectivityManager. It reaches that service through the MyApplication instance, so callers pass
 * no Context. The three boolean checks require an active network that is connected.
 * getConnectionType looks only at the network's type, not at whether it is connected, and maps it
 * to MOBILE, WIFI or NONE. getMobileConnectionType asks TelephonyManager for the cellular
 * technology and sorts it into a generation label, which requires READ_PHONE_STATE.
 */
package ar.com.dorderio.mobile.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import ar.com.dorderio.mobile.MyApplication;

import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IDEN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;

public class ConnectivityUtil {

    /**
     * These labels are the values getConnectionType returns. The WIFI label is private, so callers
     * can compare against MOBILE and NONE but meet WIFI only as a returned string.
     */
    public static String MOBILE_CONNECTION = "MOBILE";
    public static String NONE_CONNECTION = "NONE";
    private static String WIFI_CONNECTION = "WIFI";

    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This can be null when no network is active, and every method below checks for that
        // before using it.
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnectedWifi() {
        NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnectedMobile() {
        NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Returns NONE both when there is no active network and for any type other than mobile or
     * Wi-Fi. A TYPE_ETHERNET network, for example, falls through both branches.
     */
    public static String getConnectionType() {
        NetworkInfo networkInfo = getNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return MOBILE_CONNECTION;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return WIFI_CONNECTION;
            }
        }

        return NONE_CONNECTION;
    }

    public static String getMobileConnectionType() {
        TelephonyManager telephonyManager = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            int networkType = 0;
            // Without READ_PHONE_STATE the method returns this literal instead of a generation.
            // Callers can therefore receive a generation, "Unknown", or this marker.
            if (ActivityCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "PERMISSION DENIED";
            } else {
                networkType = telephonyManager.getNetworkType();
            }

            // For example, HSPAP yields "3G" and LTE yields "4G". Any type not listed, including
            // newer or unknown ones, goes to the default branch.
            switch (networkType) {
                case NETWORK_TYPE_GPRS:
                case NETWORK_TYPE_EDGE:
                case NETWORK_TYPE_CDMA:
                case NETWORK_TYPE_1xRTT:
                case NETWORK_TYPE_IDEN:
                    return "2G";
                case NETWORK_TYPE_UMTS:
                case NETWORK_TYPE_EVDO_0:
                case NETWORK_TYPE_EVDO_A:
                case NETWORK_TYPE_HSDPA:
                case NETWORK_TYPE_HSUPA:
                case NETWORK_TYPE_HSPA:
                case NETWORK_TYPE_EVDO_B:
                case NETWORK_TYPE_EHRPD:
                case NETWORK_TYPE_HSPAP:
                    return "3G";
                case NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    return "Unknown";
            }
        }

        // Reached only when the telephony service is unavailable.
        return "Unknown";
    }
}
