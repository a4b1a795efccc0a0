/*
 * onMessageReceived takes the title, body and link from a message's notification part, falls back
 * to its data keys, and keeps them in the service's fields. When the data has a "payloadId", it
 * then starts PayloadCoroutine on the main thread. showNotificationNewShare reads those same
 * fields, so it shows whatever the most recent message set. It also makes sure the channel exists
 * and posts under one fixed id.
 */
package com.lorriro.smart.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.logging.Logger2
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lorriro.smartv2.R
import fcm.PayloadCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the app's push messages. A message whose payload id names a share announces the
 * product newly shared with the user; tapping it opens its details (title, message and the
 * message's link, if it has one).
 */
class VgFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * These three fields carry the last message's content from onMessageReceived to
     * showNotificationNewShare. Each is null when neither the notification part nor the data has
     * it.
     */
    var title: String? = null
    var body: String? = null
    var url: String? = null

    /**
     * Only a fixed text is logged, never the token's value.
     */
    override fun onNewToken(token: String) {
        Logger2.debug("FirebaseMessagingService", "FCM token refreshed")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // The notification part wins. data["title"] is used only when the message has no
        // notification part or that part's title is null.
        title = message.notification?.title ?: message.data["title"]
        body = message.notification?.body ?: message.data["body"]
        url = message.notification?.link?.toString() ?: message.data["url"]
        // A message without "payloadId" still overwrites the fields but starts nothing.
        message.data["payloadId"]?.let { handlePayload(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun handlePayload(payloadId: String) {
        // The launch runs on the main thread in a new scope that is not stored anywhere.
        CoroutineScope(Dispatchers.Main).launch(
            block = PayloadCoroutine(this, payloadId, null) as suspend CoroutineScope.() -> Unit
        )
    }

    fun showNotificationNewShare() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O (API 26). Creating a channel whose id
        // already exists again leaves the existing one in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.product_shared), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context,
        // not an activity. A null title falls back to the product_shared string, as the
        // notification's title does below.
        val intent = Intent(this, NotificationDetailsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("TITLE", title ?: getString(R.string.product_shared)).putExtra("MESSAGE", body).putExtra("URL", url)
        // Every share notification uses request code 0, so it gets the same PendingIntent.
        // FLAG_UPDATE_CURRENT replaces that intent's extras with the latest title, message and
        // link.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_notification_small)
            .setContentTitle(title ?: getString(R.string.product_shared))
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        // Because the id is fixed, a newer share notification replaces one that is still showing.
        manager.notify(NOTIFICATION_ID_SHARE, notification)
    }

    companion object {
        const val CHANNEL_ID = "product_share"

        /** Login clears notification ids 1 to 4 when a session ends. */
        const val NOTIFICATION_ID_SHARE = 3
    }
}
