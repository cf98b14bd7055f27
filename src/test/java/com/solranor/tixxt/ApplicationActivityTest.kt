package com.solranor.tixxt

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApplicationActivityTest {
    private val host = "demo.tixxt.example"
    private val tabIds = listOf(R.id.activities, R.id.page, R.id.messages, R.id.more, R.id.pages)

    @Before
    fun store() {
        prefs.edit().putString("TXXHost", host).putString("TXXNavigationItems", """[
            {"type": "activitystreams", "icon": "globe", "label": "Beiträge", "options": {}},
            {"type": "page", "icon": "file-o", "label": "Start", "options": {"page": {"slug": "start"}}},
            {"type": "messages", "icon": "envelope-o", "label": "Nachrichten", "isEntryPoint": true, "options": {}},
            {"type": "more", "icon": "bars", "label": "Mehr", "options": {"items": [{"type": "chat", "icon": "comments-o", "label": "Chat"}]}},
            {"type": "pages", "icon": "book", "label": "Seiten", "options": {}}]""").commit()
    }

    private fun tabBar(tabs: ApplicationActivity) = tabs.findViewById<BottomNavigationView>(R.id.tabBar)
    private fun webView(tabs: ApplicationActivity, id: Int) = sessionHost(tabs, id).session.webView
    private fun url(tabs: ApplicationActivity, id: Int) = shadowOf(webView(tabs, id)).lastLoadedUrl
    private fun shown(tabs: ApplicationActivity) = tabIds.filter { tabs.findViewById<View>(it).visibility == View.VISIBLE }
    private fun nativeScreen(tabs: ApplicationActivity, id: Int) =
        (tabs.supportFragmentManager.findFragmentById(id) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    @Test
    fun everySessionTabIsMadeAgainAfterARotation() {
        // the tab bar holds five at most
        for (types in listOf("activitystreams", "activitystream", "appointments", "messages", "files", "directory", "chat", "page", "link").chunked(5)) {
            prefs.edit().putString("TXXNavigationItems", JSONArray(types.map { mapOf("type" to it, "icon" to "globe", "label" to it) }).toString()).commit()
            val tabs = Robolectric.buildActivity(ApplicationActivity::class.java).setup().recreate().get()
            assertEquals(types, types.map { sessionHost(tabs, tabs.getItemId(it)).sessionName })
        }
    }

    @Test
    fun eachTabHoldsItsOwnScreenAndTheEntryTabIsShown() {
        val tabs = launch<ApplicationActivity>()
        val switcher = tabs.findViewById<ViewGroup>(R.id.tabSwitcher)
        assertEquals(tabIds, (0 until switcher.childCount).map { switcher.getChildAt(it).id })
        assertEquals(R.drawable.custom_book_icon, shadowOf(tabBar(tabs).menu.findItem(R.id.pages).icon).createdFromResId)

        val stream = sessionHost(tabs, R.id.activities)
        assertTrue(stream is ActivitystreamsSessionNavHostFragment)
        assertEquals("activitystreams", stream.sessionName)
        assertEquals("https://$host/activitystreams/all", url(tabs, R.id.activities))
        assertEquals("https://$host/pages/start", url(tabs, R.id.page))
        assertEquals("https://$host/messages", url(tabs, R.id.messages))
        assertTrue(nativeScreen(tabs, R.id.more) is MoreFragment)
        assertTrue(nativeScreen(tabs, R.id.pages) is PagesTabFragment)
        assertEquals(listOf(R.id.messages), shown(tabs))
    }

    @Test
    fun withoutStoredItemsTheDefaultTabsOpenOnTheStream() {
        prefs.edit().remove("TXXNavigationItems").commit()
        val tabs = launch<ApplicationActivity>()
        val menu = tabBar(tabs).menu
        assertEquals(listOf(R.id.activities, R.id.messages, R.id.appointments, R.id.files, R.id.more),
            (0 until menu.size()).map { menu.getItem(it).itemId })
        assertEquals(View.VISIBLE, tabs.findViewById<View>(R.id.activities).visibility)
        assertEquals(View.INVISIBLE, tabs.findViewById<View>(R.id.messages).visibility)
    }

    @Test
    fun switchingTabsShowsItAndRunsScriptsInItsSession() {
        val tabs = launch<ApplicationActivity>()
        tabBar(tabs).selectedItemId = R.id.page
        assertEquals(listOf(R.id.page), shown(tabs))
        assertEquals(R.id.page, tabs.delegate.currentNavHostFragmentId)
        tabs.executeJavascript("window.bridge.ping();")
        assertEquals("window.bridge.ping();", shadowOf(webView(tabs, R.id.page)).lastEvaluatedJavascript)
        assertEquals("window.bridge.loadUnreads();", shadowOf(webView(tabs, R.id.messages)).lastEvaluatedJavascript)

        tabBar(tabs).selectedItemId = R.id.more
        assertEquals(listOf(R.id.more), shown(tabs))
        tabs.executeJavascript("window.bridge.pong();")
        assertEquals("window.bridge.ping();", shadowOf(webView(tabs, R.id.page)).lastEvaluatedJavascript)
    }

    @Test
    fun relatedEntityTypesAndUnreadCountsReachTheirTabs() {
        val tabs = launch<ApplicationActivity>()
        assertEquals(listOf(R.id.messages, R.id.activities, R.id.appointments, R.id.appointments, R.id.chat, R.id.placeholder),
            listOf("Message", "Activity", "Appointment", "AppointmentInvite", "ChatServer::ChatMessage", "Group").map(tabs::getItemId))

        val bar = tabBar(tabs)
        bar.selectedItemId = R.id.more
        tabs.setUnreadsToTabBar(JSONObject("""{"total": 9, "messages": 3, "activitystreams": 2, "chat": 4}"""))
        idle()
        assertEquals(3, bar.getBadge(R.id.messages)?.number)
        assertEquals(2, bar.getBadge(R.id.activities)?.number)
        assertNull(bar.getBadge(R.id.pages))
        val list = tabs.findViewById<View>(R.id.more).findViewById<RecyclerView>(R.id.recyclerView)
        fun chatBadge() = list.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)
            .findViewById<TextView>(R.id.itemUnreadBadge).let { it.text.toString() to it.visibility }
        assertEquals("4" to View.VISIBLE, chatBadge())

        tabs.setUnreadsToTabBar(JSONObject("""{"messages": 0, "chat": 0}"""))
        idle()
        assertNull(bar.getBadge(R.id.messages))
        assertEquals(View.INVISIBLE, chatBadge().second)
        assertEquals(2, bar.getBadge(R.id.activities)?.number)
    }

    @Test
    fun relatedEntityOpensWhenItsTabsPageFinishes() {
        val tabs = launch<ApplicationActivity>(Intent(app, ApplicationActivity::class.java)
            .putExtra("related_entity", """{"type": "Message", "id": "m1"}"""))
        fun finishPage(id: Int) = webView(tabs, id).let { shadowOf(it).webViewClient.onPageFinished(it, shadowOf(it).lastLoadedUrl) }

        finishPage(R.id.activities)
        assertEquals("https://$host/activitystreams/all", url(tabs, R.id.activities))
        assertTrue(tabs.intent.hasExtra("related_entity"))

        finishPage(R.id.messages)
        assertEquals("https://$host/messages/m1", url(tabs, R.id.messages))
        assertFalse(tabs.intent.hasExtra("related_entity"))
    }
}
