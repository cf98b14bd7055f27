package com.solranor.tixxt

import android.content.Intent
import android.webkit.WebSettings
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val relatedEntity = """{"type":"Message","id":"m1"}"""

    @Before
    fun storeHost() {
        prefs.edit().putString("TXXHost", "demo.tixxt.example").commit()
    }

    @Test
    fun loginPageLogsInAndOpensTheTabs() {
        answerFcmToken("fcm-token-1")
        val login = launch<LoginActivity>(Intent(app, LoginActivity::class.java).putExtra("related_entity", relatedEntity))
        val host = sessionHost(login, R.id.login)
        assertEquals("login", host.sessionName)
        val webView = host.session.webView
        assertEquals(webView, webFragment(login, R.id.login).view)
        assertEquals("https://demo.tixxt.example/users/sign_in", shadowOf(webView).lastLoadedUrl)
        assertEquals("tixxt App Android", webView.settings.userAgentString)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)

        post(webView, """{"isLoggedIn": true}""")
        val scripts = scriptsUntil(webView, "registerDevice")
        assertEquals("window.bridge.loadUnreads();", scripts.first())
        assertTrue(scripts.last(), scripts.last().contains("\"device_token\": \"fcm-token-1\""))
        assertTrue(scripts.last().contains("\"bundle_id\": \"com.solranor.tixxt\", \"build_number\": \"0\", \"version\": \"1.0\""))
        assertTrue(prefs.getBoolean("TXXUserLoggedIn", false))

        post(webView, """{"setNetworkConfig": {"name": "Demo-Netzwerk", "theme": {"colors": {"navigation_bar": "#112233",
            "navigation_bar_text": "#fefefe", "tab_bar": "#eeeeee", "tab_bar_item": "#777777", "tab_bar_item_active": "#000000",
            "tab_bar_item_active_bg": "#99beda"}}, "turbo_app_navigation_items": $JSON_NAVIGATION_ITEMS}}""")
        assertEquals("Demo-Netzwerk", prefs.getString("TXXNetworkName", null))
        assertTrue(login.isFinishing)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ApplicationActivity::class.java.name, started.component!!.className)
        assertEquals(relatedEntity, started.getStringExtra("related_entity"))

        val tabs = launch<ApplicationActivity>(started)
        val tabBar = tabs.findViewById<BottomNavigationView>(R.id.tabBar)
        assertEquals(listOf("Beiträge", "Termine", "Nachrichten", "Seiten", "Mehr"), (0 until tabBar.menu.size()).map { tabBar.menu.getItem(it).title })
        assertEquals(R.id.messages, tabBar.selectedItemId)
        assertEquals("Demo-Netzwerk", tabs.findViewById<TextView>(R.id.customTitleTextView).text)
    }

    @Test
    fun backArrowStartsOver() {
        // a rotation makes the screen and its session host again
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().recreate().get()
        assertEquals("login", sessionHost(login, R.id.login).sessionName)
        assertEquals("Anmelden", login.findViewById<TextView>(R.id.customTitleTextView).text)
        tapNavigation(login)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }
}
