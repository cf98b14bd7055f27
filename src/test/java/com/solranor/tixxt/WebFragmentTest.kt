/*
 * Drives WebFragment's web view client by hand under Robolectric: follow passes it a main-frame
 * navigation request, and some tests call onPageFinished directly. The tests then read the shadow
 * web view's last loaded URL, last script and reload count, along with the fragment's location.
 * They cover the login screen's SSO path, routing of links to a download, the browser or the web
 * view, and what a finished visit triggers for each module type. The host stored in @Before is the
 * app's own host in every expected URL. A last test checks that SimpleWebViewFragment keeps its
 * URL when recreated.
 */
package com.solranor.tixxt

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

private const val HOST = "demo.tixxt.example"

@RunWith(RobolectricTestRunner::class)
class WebFragmentTest {
    @Before
    fun storeHost() {
        prefs.edit().putString("TXXHost", HOST).commit()
    }

    /** The page moves to url (a link or redirect in the main frame), as the web view reports it. */
    private fun follow(web: WebFragment, url: String) {
        val webView = web.session.webView
        // Calls the client as the web view would for a navigation: a non-redirect GET with a
        // gesture and no headers.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    /**
     * Only type, related entity and parent slug vary; the title is fixed and the other arguments
     * are null.
     */
    private fun module(type: String, relatedEntity: String? = null, parentSlug: String? = null) = launch<ModuleActivity>(
        Intent(app, ModuleActivity::class.java).putExtras(ModuleActivityArgs(type, "Modul", null, relatedEntity, null, parentSlug).toBundle())
    )

    @Test
    fun signInPageRunsSsoInPlaceAndAnnouncesTheLogin() {
        val web = webFragment(launch<LoginActivity>(), R.id.login)
        val webView = shadowOf(web.session.webView)
        val signIn = "https://$HOST/users/sign_in"

        // The SAML start on the own host loads in place, while location stays on the sign-in page.
        follow(web, "https://$HOST/users/auth/saml")
        assertEquals("https://$HOST/users/auth/saml", webView.lastLoadedUrl)
        assertEquals(signIn, web.location)
        // The identity provider's own page, during SSO, stays in the web view instead of the browser
        follow(web, "https://idp.partner.example/login")
        assertEquals("https://idp.partner.example/login", webView.lastLoadedUrl)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(0, webView.reloadInvocations)
        // The callback on the own host triggers a reload instead of a load, so the last loaded URL
        // stays the identity provider's page.
        follow(web, "https://$HOST/users/auth/saml/callback")
        assertEquals(1, webView.reloadInvocations)
        assertEquals("https://idp.partner.example/login", webView.lastLoadedUrl)
        assertEquals(signIn, web.location)

        // Reaching the host root tells the page about the login through a bridge message, then
        // loads the root.
        follow(web, "https://$HOST/")
        assertEquals("window.bridge.postMessage({ isLoggedIn: true })", webView.lastEvaluatedJavascript)
        assertEquals("https://$HOST/", web.location)
        assertEquals("https://$HOST/", webView.lastLoadedUrl)
    }

    @Test
    fun linksFromAPageGoToDownloadsBrowserOrWebView() {
        // A URL prefix on a foreign host whose links the loop below expects to be handled as
        // downloads.
        prefs.edit().putString("TXXExternalLinks", """["files.partner.example/share/"]""").commit()
        val web = webFragment(module("messages"), R.id.module)
        val webView = shadowOf(web.session.webView)
        val start = "https://$HOST/messages"
        assertEquals(start, web.location)

        // A docs path on the own host and a link under the stored prefix both become getAuthToken
        // download requests, and the page stays where it is.
        for (download in listOf("https://$HOST/docs/host/5", "https://files.partner.example/share/7")) {
            follow(web, download)
            // JSON-quoted: the slashes come escaped
            val quoted = download.replace("/", "\\/")
            assertEquals("window.bridge.getAuthToken('fileDownload', \"$quoted\");", webView.lastEvaluatedJavascript)
            assertEquals(start, webView.lastLoadedUrl)
        }
        assertNull(shadowOf(app).nextStartedActivity)

        // Foreign hosts open in the browser through ACTION_VIEW, even when the query names another
        // host.
        for (foreign in listOf("https://news.example.org/today", "https://news.example.org/?via=tixxt.com")) {
            follow(web, foreign)
            val browser = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, browser.action)
            assertEquals(foreign, browser.dataString)
            assertEquals(start, webView.lastLoadedUrl)
        }

        // This host loads in the web view with no browser started, and location stays on the start
        // page.
        follow(web, "https://idp.partner.example/sso/start")
        assertEquals("https://idp.partner.example/sso/start", webView.lastLoadedUrl)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(start, web.location)

        // tixxt.com pages are visited; from there a redirect back onto the own host is visited, even a download
        follow(web, "https://www.tixxt.com/hilfe")
        assertEquals("https://www.tixxt.com/hilfe", web.location)
        follow(web, "https://$HOST/api/storage/files/9")
        assertEquals("https://$HOST/api/storage/files/9", web.location)
        assertEquals("https://$HOST/api/storage/files/9", webView.lastLoadedUrl)
    }

    @Test
    fun finishedVisitsReloadGroupsRemoveTheDeviceAndOpenTheRelatedEntity() {
        // The device id that the logout visit must pass to removeDevice.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        val logout = module("logout", """{"type":"Message","id":"m1"}""")
        val logoutView = webFragment(logout, R.id.module).session.webView
        // Finishing the logout page runs removeDevice and then loads the message's path, with no
        // reload.
        shadowOf(logoutView).webViewClient.onPageFinished(logoutView, "https://$HOST/")
        assertEquals("window.bridge.removeDevice('a1b2c3');", shadowOf(logoutView).lastEvaluatedJavascript)
        assertEquals("https://$HOST/messages/m1", shadowOf(logoutView).lastLoadedUrl)
        assertEquals(0, shadowOf(logoutView).reloadInvocations)

        val group = module("appointments", """{"type":"AppointmentInvite","id":"i1"}""", "team")
        val groupView: WebView = webFragment(group, R.id.module).session.webView
        assertEquals("https://$HOST/groups/team/appointments", shadowOf(groupView).lastLoadedUrl)
        shadowOf(groupView).webViewClient.onPageFinished(groupView, "https://$HOST/groups/team/appointments")
        // This finished visit reloads once, loads the invites path and then asks the page to load
        // unreads.
        assertEquals(1, shadowOf(groupView).reloadInvocations)
        assertEquals("https://$HOST/appointments/invites", shadowOf(groupView).lastLoadedUrl)
        assertEquals("window.bridge.loadUnreads();", shadowOf(groupView).lastEvaluatedJavascript)

        // a chat opens three seconds after its page, without holding up the screen meanwhile
        val chatView = webFragment(module("chat", """{"type":"ChatServer::ChatMessage","id":"c1","chat_id":"7"}"""), R.id.module).session.webView
        shadowOf(chatView).webViewClient.onPageFinished(chatView, "https://$HOST/chat")
        assertEquals("window.bridge.loadUnreads();", shadowOf(chatView).lastEvaluatedJavascript)
        // Moving the looper three seconds ahead runs the delayed showChat with chat_id 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("window.bridge.showChat(\"7\")", shadowOf(chatView).lastEvaluatedJavascript)
    }

    @Test
    fun simpleWebViewFragmentLoadsItsPage() {
        // A plain AppCompatActivity hosts the fragment, which is added into its content view.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SimpleWebViewFragment("https://$HOST/pages/impressum")).commitNow()
        val loaded = {
            val fragment = controller.get().supportFragmentManager.findFragmentById(android.R.id.content) as SimpleWebViewFragment
            shadowOf(fragment.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        }
        assertEquals("https://$HOST/pages/impressum", loaded())
        // a rotation makes the fragment again, with its url
        controller.recreate()
        assertEquals("https://$HOST/pages/impressum", loaded())
    }
}
