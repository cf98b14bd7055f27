/*
 * Turns each incoming Firebase data message into a notification the user can tap. Every data entry
 * is copied into one Bundle, which becomes both the notification's extras and the extras of an
 * intent that starts MainActivity in a new task. One generated id serves as both the notification
 * id and the PendingIntent request code. Nothing is posted without the POST_NOTIFICATIONS
 * permission.
 */
package com.solranor.tixxt

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class TixxtFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {

        // Either cast throws if the data lacks "title" or "body", so no notification is shown.
        val title = message.data["title"] as String
        val body = message.data["body"] as String

        val bundle = Bundle()
        for (entry in message.data.entries) {
            bundle.putString(entry.key, entry.value)
        }

        val intent = Intent(this, MainActivity::class.java).apply {
            // With CLEAR_TASK, any existing task of the app is replaced by a fresh MainActivity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtras(bundle)
        }

        // The notification's own id as request code keeps earlier notifications' extras apart.
        val notificationId = generateUniqueId()
        val pendingIntent =
            PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val channelId = "android-notification-channel"
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_stat_ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(pendingIntent)
            .setExtras(bundle)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)

        val notificationManager = NotificationManagerCompat.from(this)

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        notificationManager.notify(notificationId, builder.build())
    }
}

fun generateUniqueId(): Int {
    val timestamp = System.currentTimeMillis()
    val randomNumber = (0..1000).random()
    // toInt keeps only the low 32 bits of the millisecond time, so the result may be negative. The
    // 0..1000 offset spreads apart calls made in the same millisecond.
    return timestamp.toInt() + randomNumber
}
