/*
 * Builds a device identifier by hashing the ANDROID_ID setting with MD5 and formatting the digest
 * as 32 uppercase hex digits. The cast content id is the same identifier with a fixed prefix.
 */
package ar.com.dorderio.mobile.util;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(androidId.getBytes(), 0, androidId.length());
            // The signum of 1 makes the 16 digest bytes read as a positive number, and %032X
            // left-pads with zeros, so a digest whose leading byte is zero still gives 32
            // characters.
            androidId = String.format("%032X", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            androidId = androidId.substring(0, 32);
        }

        return androidId;
    }

    public static String getCastContentId(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("atv-android");
        sb.append(getDeviceId(context));

        return sb.toString();
    }
}
