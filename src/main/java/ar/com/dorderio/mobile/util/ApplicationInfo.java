/*
 * Reads the running app's version name, version code and display label from the package manager
 * into a string map keyed by the KEY_ constants. If getPackageInfo throws NameNotFoundException,
 * the stack trace is printed and an empty map is returned, so callers must allow for missing keys.
 */
package ar.com.dorderio.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class ApplicationInfo {
    public static final String KEY_VERSION_NAME = "version_name";
    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_APP_LABEL = "label";

    public static HashMap<String, String> getInfo(Context context) {
        HashMap<String, String> appInfo = new HashMap<>();
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appInfo.put(KEY_VERSION_NAME, pInfo.versionName);
            // versionCode is an int and is stored as text, so 42 becomes "42".
            appInfo.put(KEY_VERSION_CODE, String.valueOf(pInfo.versionCode));

            PackageManager pm = context.getPackageManager();
            // The full name is needed because this class's own name hides the framework's
            // ApplicationInfo type.
            android.content.pm.ApplicationInfo ai = context.getApplicationInfo();
            String applicationName = (String) ai.loadLabel(pm);
            appInfo.put(KEY_APP_LABEL, applicationName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appInfo;
    }
}
