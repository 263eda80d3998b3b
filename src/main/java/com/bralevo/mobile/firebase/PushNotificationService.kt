/*
 * Receives Firebase Cloud Messaging messages and turns each one into a system notification that
 * opens MainActivity when tapped. onMessageReceived logs the message and passes it to
 * showNotification. showNotification copies the message's data map into a JSON string extra, wraps
 * the intent in a PendingIntent, takes the notification text from the data's "payload" entry and
 * posts the notification. The notification id depends on the sender topic, so a newer message from
 * the same topic replaces the older notification on screen. onNewToken only logs that a token
 * arrived.
 */
package com.bralevo.mobile.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galberia.mod.MainActivity
import com.galberia.mod.R
import org.json.JSONObject

/**
 * Firebase Push Notification Service, Firebase cloud sends push message to this service
 */
class PushNotificationService : FirebaseMessagingService() {

    private val tag = "PushNotificationService"
    private val requestCode = 1421

    companion object {
        private const val DEFAULT_ID = 0
    }


    /**
     * This function receive message from push notification service
     * @param remoteMessage message obtained from the service
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(
            tag,
            "message received: ${remoteMessage.data} ," +
                    "${remoteMessage.notification?.title} " +
                    "body: ${remoteMessage.notification?.body} topic: ${remoteMessage.from}"
        )
        showNotification(remoteMessage)
    }

    private fun showNotification(
        remoteMessage: RemoteMessage?
    ) {
        Log.d(tag, "showNotification, $remoteMessage")
        // FLAG_ACTIVITY_CLEAR_TOP means that if MainActivity is already in the task, the
        // activities above it are closed and that instance receives this intent.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("NOTIFICATION_PATH_VAR", "")
        // An exception while building the JSON drops only the notificationPayload extra; the
        // notification is still posted, just without it.
        try {
            val json = JSONObject()
            val data = remoteMessage?.data
            val set = data?.entries
            if (set != null) {
                // Each data entry becomes a string field, so a data map of {"payload": "hi"} gives
                // the extra {"payload":"hi"}, and an empty or missing map gives {}.
                for ((key, value) in set) {
                    json.put(key, value)
                }
            }
            intent.putExtra("notificationPayload", json.toString())
        } catch (e: Exception) {
            Log.d(tag, "notification payload error: $e")
        }
        // The request code is fixed, so every message asks for the same PendingIntent slot and
        // replaces its extras with the newest payload.
        val pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        Log.d(tag, "Intent, ${pendingIntent}")
        var body: String? = null

        remoteMessage?.let {
            // A message with no "payload" key leaves body null, so the notification is posted with
            // no content text.
            body = remoteMessage.data["payload"]
        }

        // On Android 8 and later this channel must exist before posting: it is created below.
        val channelId = getString(R.string.default_notification_channel_id)
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId).apply {
            this.setSmallIcon(R.mipmap.ic_launcher_round)
            this.setContentText(body)
            this.setSound(sound)
            this.setContentIntent(pendingIntent)
            setAutoCancel(true)
        }

        val notificationIdBase = 1530
        val manager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(channelId,
                getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }

             // The id is notificationIdBase plus the matching topic's index. A message from
             // TopicNames.topic(3) gets 1533, and a sender matching none of the five topics gets
             // 1530. Posting with an id that is already shown replaces that notification.
             manager.notify(
             when {
                 remoteMessage?.from == TopicNames.topic(1) -> {
                     notificationIdBase + 1
                 }
                 remoteMessage?.from == TopicNames.topic(2) -> {
                     notificationIdBase + 2
                 }
                 remoteMessage?.from == TopicNames.topic(3) -> {
                     notificationIdBase + 3
                 }
                 remoteMessage?.from == TopicNames.topic(4) -> {
                     notificationIdBase + 4
                 }
                 remoteMessage?.from == TopicNames.topic(5) -> {
                     notificationIdBase + 5
                 }
                 else -> {
                     notificationIdBase
                 }
             } ,
                notificationBuilder.build()
            )
    }

    /**
     *  In case of new push notification (FCM) token generation
     *  @param token the obtained token
     */
    override fun onNewToken(token: String) {
        // The token is neither stored nor sent anywhere here; only its arrival is logged.
        Log.d(tag, "new token received")
    }
}
