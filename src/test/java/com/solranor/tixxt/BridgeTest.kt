package com.solranor.tixxt

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.provider.Settings
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

private const val HOST = "demo.tixxt.example"

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    @Before
    fun storeHostAndSession() {
        prefs.edit().putString("TXXHost", HOST).putBoolean("TXXUserLoggedIn", true).commit()
        CookieManager.getInstance().setCookie("https://$HOST", "session=abc")
    }

    private fun module() = launch<ModuleActivity>(
        Intent(app, ModuleActivity::class.java).putExtras(ModuleActivityArgs("messages", "Nachrichten", null, null, null, null).toBundle())
    )

    private fun moduleView(activity: ModuleActivity): WebView = sessionHost(activity, R.id.module).session.webView

    /** Cookies, cache, history and the logged-in flag are gone, and the app starts over at MainActivity. */
    private fun assertLoggedOutOnDevice(webView: WebView): Intent {
        assertNull(CookieManager.getInstance().getCookie("https://$HOST"))
        assertTrue(shadowOf(webView).wasClearCacheCalled())
        assertTrue(shadowOf(webView).wasClearHistoryCalled())
        assertFalse(prefs.getBoolean("TXXUserLoggedIn", true))
        return shadowOf(app).nextStartedActivity.also { assertEquals(MainActivity::class.java.name, it.component!!.className) }
    }

    @Test
    fun loggedOutPageStartsOverExceptOnLoginAndExternalStream() {
        val module = module()
        post(moduleView(module), """{"isLoggedIn": false}""")
        assertFalse(prefs.getBoolean("TXXUserLoggedIn", true))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(module.isFinishing)

        val login = launch<LoginActivity>()
        post(sessionHost(login, R.id.login).session.webView, """{"isLoggedIn": false}""")
        val stream = launch<ExternalStreamActivity>(Intent(app, ExternalStreamActivity::class.java)
            .putExtra("contents", """[{"type":"activitystream","host":"$HOST","slug":"news","label":"News"}]""")
            .putExtra("network", """{"name":"Partner","host":"$HOST"}"""))
        post(sessionHost(stream, R.id.external_stream).session.webView, """{"isLoggedIn": false}""")
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(login.isFinishing)
        assertFalse(stream.isFinishing)
    }

    @Test
    fun deletedDeviceWipesTheSessionInANewTask() {
        val module = module()
        val webView = moduleView(module)
        post(webView, """{"deletedDevice": true}""")
        idle()
        val started = assertLoggedOutOnDevice(webView)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
        assertTrue(module.isFinishing)
    }

    @Test
    fun clearCookiesLogsOutOnTheDevice() {
        val login = launch<LoginActivity>()
        val host = sessionHost(login, R.id.login) as MainSessionNavHostFragment
        host.clearCookies()
        assertLoggedOutOnDevice(host.session.webView)
        assertTrue(login.isFinishing)
    }

    @Test
    fun eachKeyOfAMessageReachesItsHandler() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        val module = module()
        val webView = moduleView(module)
        post(webView, """{"membershipId": "m-7", "setPages": [{"id": "p1"}], "getDeviceUniqueId": true, "goBack": true}""")
        idle()
        assertEquals("m-7", prefs.getString("TXXMembershipId", null))
        assertEquals("""[{"id":"p1"}]""", prefs.getString("TXXPages", null))
        assertEquals("window.bridge.setDeviceUniqueId({ id: 'a1b2c3', name: '${Build.MODEL}' });", shadowOf(webView).lastEvaluatedJavascript)
        assertTrue(module.isFinishing)
    }

    @Test
    fun alertAndPromptCallTheirCallbacks() {
        val webView = moduleView(module())
        post(webView, """{"alert": {"title": "Löschen?\nWirklich löschen", "message": "", "callbackName": "confirmed"}}""")
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Löschen?", shadowOf(alert).title)
        assertEquals("Wirklich löschen", shadowOf(alert).message)
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("window.bridge.confirmed();", shadowOf(webView).lastEvaluatedJavascript)
        assertFalse(alert.isShowing)

        post(webView, """{"alert": {"title": "Liste", "message": "Wie soll sie heißen?", "callbackName": "named", "defaultValue": "Neu"}}""")
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Liste", prompt.findViewById<TextView>(R.id.dialog_title).text.toString())
        assertEquals("Wie soll sie heißen?", prompt.findViewById<TextView>(R.id.dialog_message).text.toString())
        val input = prompt.findViewById<EditText>(R.id.dialog_input)
        assertEquals("Neu", input.text.toString())
        input.setText("Team \"A\"")
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("window.bridge.named(\"Team \\\"A\\\"\");", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun fileDownloadOpensAWebSessionInACustomTab() {
        post(moduleView(module()), """{"fileDownload": {"authToken": {"token": "t 1"}, "options": "https://$HOST/api/storage/files/9"}}""")
        val tab = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("https://$HOST/create-web-session?token=t%201&uri=%2Fapi%2Fstorage%2Ffiles%2F9", tab.dataString)
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }

    @Test
    fun networkConfigRestylesTheTabs() {
        val tabs = launch<ApplicationActivity>()
        post(sessionHost(tabs, R.id.activities).session.webView, """{"setNetworkConfig": {"name": "Demo", "theme": {"colors": {
            "navigation_bar": "#112233", "navigation_bar_text": "#fefefe", "tab_bar": "#eeeeee", "tab_bar_item": "#777777",
            "tab_bar_item_active": "#000000", "tab_bar_item_active_bg": "#99beda"}}, "turbo_app_navigation_items": []}}""")
        idle()
        assertEquals(Color.parseColor("#112233"), (tabs.findViewById<Toolbar>(R.id.toolbar).background as ColorDrawable).color)
        assertFalse(tabs.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
