/*
 * Decides through Firebase Remote Config whether the running version must be updated, and calls
 * the listener only when it must. Each check resets BaseActivity.appNeedsUpdate, then fetches and
 * activates config asynchronously. It compares a fixed version string against a minimum version
 * and a comma-separated blacklist.
 */
package com.cydadex.radios.lared.util

import ar.com.dorderio.mobile.activity.BaseActivity

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object VersionUtil {

    val KEY_MIN_VERSION: String = "android_min_version"
    val KEY_BLACK_LIST: String = "android_black_list"

    interface VersionListener {
        fun needsUpdate()
    }

    fun needUpdateApp(listener: VersionListener) {

        BaseActivity.appNeedsUpdate = false

        val remoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder().apply {
            minimumFetchIntervalInSeconds = 84600
        }.build()
        remoteConfig.setConfigSettingsAsync(configSettings)

        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val minVersion = remoteConfig.getString(KEY_MIN_VERSION)
                val blackList = remoteConfig.getString(KEY_BLACK_LIST)

                val blackListArr = blackList.split(",")

                val version = "4.1.5"

                // Because && binds tighter than ||, a blacklisted version alone triggers an
                // update. The minimum rule needs a non-empty minimum that differs from the version
                // and is not exceeded by it.
                val needsUpdate = minVersion.isNotEmpty() && !minVersion.equals(version) && !isHigherActualVersion(actualVersion = version, minVersion = minVersion) || blackListArr.contains(version)

                if (needsUpdate)
                    listener.needsUpdate()
            }
        }
    }

    /**
     * Compares segments left to right and returns at the first one that differs. Equal versions
     * count as higher, and so does a version that is longer than minVersion. For example, 4.1.5
     * against 4.2 gives false at 1 < 2, 4.1 against 4.1.2 gives false, and 4.1.5 against 4.1 gives
     * true.
     */
    fun isHigherActualVersion(actualVersion: String, minVersion: String): Boolean {

        val actualVersionArr = actualVersion.split(".")
        val minVersionArr = minVersion.split(".")

        actualVersionArr.forEachIndexed { index, s ->
            if (minVersionArr.size > index) {
                // numeric segments are compared as numbers, anything else as text
                val cmp = s.toIntOrNull()?.let { a -> minVersionArr[index].toIntOrNull()?.let { b -> a.compareTo(b) } }
                        ?: s.compareTo(minVersionArr[index])
                when {
                    cmp < 0 -> return false // < minVersion, necesita update
                    cmp > 0 -> return true // > minVersion, no necesita update
                    else -> {
                        if (minVersionArr.size > actualVersionArr.size && actualVersionArr.size <= index + 1)
                            return false             // = minVersion pero da menor, necesita update
                        else
                            return@forEachIndexed
                    }
                }
            } else return true
        }
        return true // ya pregunte si = minVersion no necesita update
    }


}
