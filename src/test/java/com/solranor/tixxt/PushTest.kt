/*
 * Feeds data messages to TixxtFirebaseMessagingService under Robolectric and checks the
 * notifications it posts through NotificationManager. The channel is created before each test
 * because the posted notification is expected on it. The POST_NOTIFICATIONS grant decides whether
 * anything is posted at all.
 */
package com.solranor.tixxt

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * Title, body and related_entity; the first test expects every one of these keys back as an
     * extra on the notification's content intent.
     */
    private val data = mapOf("title" to "Neue Nachricht", "body" to "Hallo Team", "related_entity" to """{"type":"Message","id":"m1"}""")
    private val manager get() = app.getSystemService(NotificationManager::class.java)

    @Before
    fun createChannel() {
        // This id must equal the channelId the service posts with, as asserted below.
        manager.createNotificationChannel(NotificationChannel("android-notification-channel", "tixxt", NotificationManager.IMPORTANCE_DEFAULT))
    }

    /**
     * Each call sets up a new service instance and delivers one message built from the given map.
     */
    private fun receive(data: Map<String, String> = this.data) = Robolectric.setupService(TixxtFirebaseMessagingService::class.java)
        .onMessageReceived(RemoteMessage.Builder("to").setData(data).build())

    @Test
    fun dataMessageBecomesNotificationOpeningTheAppWithItsData() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        receive()
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("android-notification-channel", notification.channelId)
        assertEquals("Neue Nachricht", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Hallo Team", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        // Maps each key to the opened intent's extra, so the whole received data map must come
        // back unchanged.
        assertEquals(data, data.keys.associateWith { opens.getStringExtra(it) })

        // a later message keeps each notification's own data (over a second apart, so the ids differ)
        Thread.sleep(1100)
        // Only related_entity changes. The check below pairs each notification's extra with its
        // own intent's extra, so the second message must not overwrite the first.
        receive(data + ("related_entity" to """{"type":"Message","id":"m2"}"""))
        val entities = shadowOf(manager).allNotifications.map { it.extras.getString("related_entity") to shadowOf(it.contentIntent).savedIntent.getStringExtra("related_entity") }
        // Two notifications means the second was added rather than replacing the first.
        assertEquals(2, entities.size)
        entities.forEach { (shown, opens) -> assertEquals(shown, opens) }
    }

    @Test
    fun withoutPermissionNothingIsPosted() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        receive()
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
