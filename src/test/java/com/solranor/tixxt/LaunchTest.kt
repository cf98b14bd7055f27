package com.solranor.tixxt

import android.app.NotificationManager
import android.content.Intent
import android.widget.ProgressBar
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.solranor.tixxt.NetworkSelectionFragment.Content
import com.solranor.tixxt.NetworkSelectionFragment.Network
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val relatedEntity = """{"type":"Message","id":"m1"}"""
    private val demo = Network("Demo-Netzwerk", "demo.tixxt.example")
    private val partner = Network("Partner-Netzwerk", "partner.tixxt.example")
    private val stream = Content("activitystream", "stream.tixxt.example", "news", "Neuigkeiten")

    /** The config answer for the app's package, or none (404) when [networks] is null. */
    private fun config(networks: List<Network>?, contents: List<Content> = emptyList()) = serve(
        """{"configs": {${networks?.let { """"com.solranor.tixxt": {"stage": "production", "networks": ${Gson().toJson(it)},
            "contents": ${Gson().toJson(contents)}, "externalLinks": []}""" } ?: ""}}, "networks": []}"""
    )

    private fun launchMain() =
        launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("related_entity", relatedEntity))

    /**
     * The activities started, once there are as many as [activities], sorted like them. Robolectric hands out the latest
     * first, and the config answer may route before or after the test looks, so the order they came in is not kept.
     */
    private fun assertStarted(vararg activities: Class<*>): List<Intent> {
        val names = activities.map { it.name }
        val intents = mutableListOf<Intent>()
        repeat(200) {
            idle()
            intents += generateSequence { shadowOf(app).nextStartedActivity }
            if (intents.size >= names.size) return intents.sortedBy { names.indexOf(it.component?.className) }
                .also { sorted -> assertEquals(names, sorted.map { it.component?.className }) }
            Thread.sleep(50)
        }
        throw AssertionError("started: ${intents.map { it.component?.className }}, wanted: $names")
    }

    @Test
    fun launchSetsUpAndOffersAddingThenChoosingANetwork() = config(listOf(demo, partner)).use {
        FirebaseApp.clearInstancesForTest()
        val main = launchMain()
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("android-notification-channel"))
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        val fragment = main.supportFragmentManager.findFragmentById(R.id.main_nav_host) as NetworkSelectionFragment
        assertTrue(fragment.requireView().findViewById<ProgressBar>(R.id.progressBar).isIndeterminate)

        val started = assertStarted(NetworkSelectActivity::class.java, NetworkSelectActivity::class.java)
        val (add, choose) = started.single { !it.hasExtra("networks") } to started.single { it.hasExtra("networks") }
        assertEquals(relatedEntity, add.getStringExtra("related_entity"))
        assertTrue(main.isFinishing)

        assertEquals(listOf(demo, partner), Gson().fromJson(choose.getStringExtra("networks"), Array<Network>::class.java).toList())
        assertEquals(relatedEntity, choose.getStringExtra("related_entity"))
        assertEquals(Gson().toJson(listOf(demo, partner)), prefs.getString("TXXNetworks", null))
    }

    @Test
    fun oneNetworkIsSavedAndOpensTheStreamOrLogin() {
        prefs.edit().putBoolean("TXXUserLoggedIn", true).putString("TXXHost", "demo.tixxt.example").commit()
        config(listOf(partner), listOf(stream)).use {
            launchMain()
            val (login, external) = assertStarted(LoginActivity::class.java, ExternalStreamActivity::class.java)
            assertEquals(relatedEntity, login.getStringExtra("related_entity"))
            assertEquals(listOf(stream), Gson().fromJson(external.getStringExtra("contents"), Array<Content>::class.java).toList())
            assertEquals(partner, Gson().fromJson(external.getStringExtra("network"), Network::class.java))
            assertEquals("partner.tixxt.example", prefs.getString("TXXHost", null))
        }

        prefs.edit().clear().commit()
        config(listOf(demo), listOf(stream.copy(type = "pages"))).use {
            launchMain()
            val login = assertStarted(NetworkSelectActivity::class.java, LoginActivity::class.java)[1]
            assertEquals(relatedEntity, login.getStringExtra("related_entity"))
            assertEquals("demo.tixxt.example", prefs.getString("TXXHost", null))
        }
    }

    /** The failures reported to MainActivity, once there are [count]. */
    private fun failures(count: Int): List<String> {
        repeat(200) { if (ShadowLog.getLogsForTag("FAILED TO LOAD NETWORKS").size < count) Thread.sleep(50) }
        return ShadowLog.getLogsForTag("FAILED TO LOAD NETWORKS").map { it.msg }
    }

    @Test
    fun failedConfigAnswerIsOnlyLogged() {
        config(null).use {
            launchMain()
            assertStarted(NetworkSelectActivity::class.java)
            assertEquals(listOf("Network load failed with code 404"), failures(1))
        }
        // a config server that can't be reached, and one that serves no network, are reported too
        launchMain()
        assertStarted(NetworkSelectActivity::class.java)
        val unreachable = failures(2).last()
        assertTrue(unreachable, unreachable.startsWith("Network load failed: java.net.ConnectException"))
        assertNull(prefs.getString("TXXNetworks", null))
        config(emptyList()).use {
            launchMain()
            assertStarted(NetworkSelectActivity::class.java)
            assertEquals("Network load failed: no network", failures(3).last())
        }
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(prefs.getString("TXXHost", null))
    }
}
