/*
 * Subscribes the device to Firebase Cloud Messaging topics built from the app's version info, plus
 * two fixed topics, through one shared instance in the companion object. Exceptions thrown while
 * requesting a subscription are printed and logged to Crashlytics rather than propagated.
 */
package ar.com.dorderio.mobile.network.api

import android.content.Context

import ar.com.dorderio.mobile.R
import ar.com.dorderio.mobile.util.ApplicationInfo

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging

class FirebaseController {

	/**
	 * A missing version name or code skips only that topic; the two fixed topics are still
	 * requested.
	 */
	fun suscribeAppTopics(context: Context){

		val info = ApplicationInfo.getInfo(context)
		val nameTopic = info[ApplicationInfo.KEY_VERSION_NAME]
		val codeTopic = info[ApplicationInfo.KEY_VERSION_CODE]

		nameTopic?.let {
			subscribeToTopic(context.getString(R.string.versionNameTopic, nameTopic))
		}

		codeTopic?.let {
			subscribeToTopic(context.getString(R.string.versionCodeTopic, codeTopic))
		}

		subscribeToTopic("platform_android")
		subscribeToTopic("release")
	}

	fun subscribeToTopic(topic: String){
		try {
			FirebaseMessaging.getInstance().subscribeToTopic(topic)
					.addOnCompleteListener{
					}
		} catch (e: Exception){
			e.printStackTrace()
			FirebaseCrashlytics.getInstance().log(e.toString())
		}

	}

	fun unSuscribeFromTopic(topic: String){
		FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
				.addOnCompleteListener{
				}
	}

	companion object {
		val instance = FirebaseController()
	}
}
