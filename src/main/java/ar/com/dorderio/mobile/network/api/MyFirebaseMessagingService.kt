/*
 * Turns incoming Firebase messages that carry a notification payload into a local notification
 * that opens MainActivity when tapped. On Android O and later, the channel named in the builder is
 * registered before posting. Every message is posted under one shared id, so each new one replaces
 * the previous notification instead of stacking.
 */
package ar.com.dorderio.mobile.network.api

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import ar.com.dorderio.mobile.R
import ar.com.dorderio.mobile.activity.MainActivity

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        sendNotification(remoteMessage)
    }

    private fun sendNotification(remoteMessage: RemoteMessage){
        val notification = remoteMessage.notification

        // Messages without a notification payload, such as data-only ones, show nothing.
        notification?.let {
            val ctx = this

            // The intent copies the launcher's start intent (MAIN action, LAUNCHER category, new
            // task), so a tap opens the app as its icon would.
            val intent = Intent(ctx, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            val pendingIntent = PendingIntent.getActivity(ctx, 0,
                    intent, 0)

            // The body is repeated as big text so a long message can be expanded rather than cut
            // to one line.
            val builder = NotificationCompat.Builder(ctx, getString(R.string.default_notification_channel_id))
                    .setContentTitle(notification.title)
                    .setContentText(notification.body)
                    .setStyle(NotificationCompat.BigTextStyle()
                            .bigText(notification.body))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .also {
                        it.setColor(ContextCompat.getColor(ctx, R.color.colorAccent))
                    }

            // Creating a channel that already exists only refreshes its name and description, so
            // repeating this for every message does not add channels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                val name = getString(R.string.channel_name)
                val descriptionText = getString(R.string.channel_description)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(getString(R.string.default_notification_channel_id), name, importance).apply {
                    description = descriptionText
                }

                val notificationManager: NotificationManager =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }

            with(NotificationManagerCompat.from(ctx)) {
                notify(NOTIFICATION_ID, builder.build())
            }

        }

    }

    companion object {
        /**
         * Reusing this id makes notify replace the notification already shown.
         */
        val NOTIFICATION_ID = 10
    }
}
