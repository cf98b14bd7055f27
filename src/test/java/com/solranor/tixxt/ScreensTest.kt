/*
 * Covers the screens around the web modules: the More and Pages tabs of ApplicationActivity,
 * PagesActivity, SettingsActivity, ModuleActivity and ExternalStreamActivity. Each test seeds the
 * TXX preferences, launches a screen with Robolectric, reads labels from nested RecyclerViews and
 * taps rows. It compares routing by decoding the started intent back into ModuleActivityArgs. For
 * web screens it finds the TurboSessionNavHostFragment in the container and checks the URL its web
 * view last loaded and the script it last ran. The @Before step stores the host and membership id
 * that every expected URL and members path is built from.
 */
package com.solranor.tixxt

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val host = "demo.tixxt.example"
    /**
     * One page sits under a Group with a parent slug and one under the Network without a matching
     * group; the tests show which parentSlug a tap passes for each.
     */
    private val pages = """[{"name": "Handbuch", "slug": "handbuch", "parent_type": "Group", "parent_slug": "team"},
        {"name": "Impressum", "slug": "impressum", "parent_type": "Network", "parent_slug": "netz"}]"""
    /**
     * The more item carries three sub-items in its options, and these make up the More tab's
     * Module section.
     */
    private val moreItems = """[{"type": "messages", "icon": "envelope-o", "label": "Nachrichten", "isEntryPoint": true, "options": {}},
        {"type": "more", "icon": "bars", "label": "Mehr", "options": {"items": [
        {"type": "messages", "icon": "envelope-o", "label": "Nachrichten"}, {"type": "pages", "icon": "file-o", "label": "Seiten"},
        {"type": "settings", "icon": "cog", "label": "Einstellungen"}]}}]"""

    @Before
    fun store() {
        // Membership id 42 shows up in the settings paths members/42/...; the host shows up in
        // every expected URL.
        prefs.edit().putString("TXXHost", host).putString("TXXMembershipId", "42").commit()
    }

    /**
     * Flattens the rows of every section's inner list in screen order.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).flatMap { i ->
        val inner = list.getChildAt(i).findViewById<RecyclerView>(R.id.recyclerView)
        (0 until inner.childCount).map { inner.getChildAt(it) }
    }
    private fun labels(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.itemNameTextView).text.toString() }
    /**
     * One section header per outer child.
     */
    private fun sections(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.sectionNameTextView).text.toString() }
    private fun started() = shadowOf(app).nextStartedActivity
    /**
     * Decodes the next started intent's extras through ModuleActivityArgs, so a missing argument
     * key fails here.
     */
    private fun startedModule() = ModuleActivityArgs.fromBundle(started().extras!!)
    private fun module(args: ModuleActivityArgs) = launch<ModuleActivity>(Intent(app, ModuleActivity::class.java).putExtras(args.toBundle()))
    /** Frames of the drawer's slide, which Robolectric does not draw. */
    private fun slide(drawer: DrawerLayout) = repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); drawer.computeScroll() }

    @Test
    fun moreTabListsModulesAndPagesAndRoutesTaps() {
        prefs.edit().putString("TXXNavigationItems", moreItems).putString("TXXPages", pages).commit()
        val tabs = launch<ApplicationActivity>()
        val list = tabs.findViewById<View>(R.id.more).findViewById<RecyclerView>(R.id.recyclerView)
        // Two sections: the modules from the more item, then the stored pages.
        assertEquals(listOf("Module", "Seiten"), sections(list))
        assertEquals(listOf("Nachrichten", "Seiten", "Einstellungen", "Handbuch", "Impressum"), labels(list))
        val rows = rows(list)

        // Rows are indexed across sections: 0 to 2 are modules, 3 and 4 are pages. Pages and
        // settings rows start their own activities; messages and page rows start ModuleActivity
        // with args.
        rows[1].performClick()
        assertEquals(PagesActivity::class.java.name, started().component!!.className)
        rows[2].performClick()
        assertEquals(SettingsActivity::class.java.name, started().component!!.className)
        rows[0].performClick()
        assertEquals(ModuleActivityArgs("messages", "Nachrichten", null, null, null, null), startedModule())
        rows[3].performClick()
        // A Group page passes its parent slug, team.
        assertEquals(ModuleActivityArgs("page", "Handbuch", "handbuch", null, null, "team"), startedModule())
    }

    @Test
    fun moreTabOpensTheRelatedEntitysItemOnce() {
        prefs.edit().putString("TXXNavigationItems", moreItems).commit()
        val entity = """{"type": "Message", "id": "m1"}"""
        // Built by hand so the related_entity extra can be passed and the controller kept for
        // pause and resume.
        val controller = Robolectric.buildActivity(ApplicationActivity::class.java,
            Intent(app, ApplicationActivity::class.java).putExtra("related_entity", entity)).setup()
        idle()
        // The messages item is opened with the entity in its args.
        assertEquals(ModuleActivityArgs("messages", "Nachrichten", null, entity, null, null), startedModule())

        // Pausing, resuming and a new layout pass must not open the item a second time.
        controller.pause().resume()
        controller.get().findViewById<View>(R.id.more).requestLayout()
        idle()
        assertNull(started())
    }

    @Test
    fun pagesScreenListsStoredPagesAndOpensThem() {
        prefs.edit().putString("TXXPages", pages).commit()
        val list = launch<PagesActivity>().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Handbuch", "Impressum"), labels(list))
        rows(list)[0].performClick()
        assertEquals(ModuleActivityArgs("page", "Handbuch", "handbuch", null, null, "team"), startedModule())
        rows(list)[1].performClick()
        // The Network page passes an empty string as parentSlug, not null.
        assertEquals(ModuleActivityArgs("page", "Impressum", "impressum", null, null, ""), startedModule())
    }

    @Test
    fun pagesTabFollowsStoredPagesAndOpensThem() {
        // A single Network page, without any parent_slug.
        prefs.edit().putString("TXXNavigationItems", """[{"type": "pages", "icon": "file-o", "label": "Seiten", "options": {}}]""")
            .putString("TXXPages", """[{"name": "Impressum", "slug": "impressum", "parent_type": "Network"}]""").commit()
        val tab = launch<ApplicationActivity>().findViewById<View>(R.id.pages)
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Impressum"), labels(list))

        System.gc() // the list must still hear of changes after a collection (listeners are held weakly)
        // A later write to TXXPages updates the open tab without relaunching it.
        prefs.edit().putString("TXXPages", pages).commit()
        idle()
        assertEquals(listOf("Handbuch", "Impressum"), labels(list))
        rows(list)[0].performClick()
        assertEquals(ModuleActivityArgs("page", "Handbuch", "handbuch", null, null, "team"), startedModule())

        // An empty list clears the rows and shows the empty text.
        prefs.edit().putString("TXXPages", "[]").commit()
        idle()
        assertEquals(emptyList<String>(), labels(list))
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.emptyTextView).visibility)
    }

    @Test
    fun settingsListOpensEachSettingAsModule() {
        val screen = launch<SettingsActivity>()
        assertEquals("Version 1.0.0", screen.findViewById<TextView>(R.id.versionTextView).text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Profil bearbeiten", "Benachrichtigungen", "Ausgeblendete Beiträge", "Abmelden"), labels(list))
        // read as ModuleActivity reads its extras: every argument key must be there
        assertEquals(listOf(
            ModuleActivityArgs("profile_edit", "Profil bearbeiten", null, null, "members/42/edit", null),
            ModuleActivityArgs("notification_settings", "Benachrichtigungen", null, null, "members/42/settings/edit", null),
            ModuleActivityArgs("ignored", "Ausgeblendete Beiträge", null, null, "members/42/ignored", null),
            ModuleActivityArgs("logout", "Abmelden", null, null, "", null)
        ), rows(list).map { it.performClick(); startedModule() })
    }

    @Test
    fun moduleRunsInASessionOfItsTypeWithDrawerAndBack() {
        // parentSlug team places the files module under groups/team.
        val screen = module(ModuleActivityArgs("files", "Dateien", null, null, null, "team"))
        val session = sessionHost(screen, R.id.module)
        assertEquals("files", session.sessionName)
        val webView = session.session.webView
        assertEquals("https://$host/groups/team/files", shadowOf(webView).lastLoadedUrl)
        screen.findViewById<View>(R.id.drawer_button).performClick()
        // The drawer button runs a script that toggles the page's userbar; the native drawer is
        // not used here.
        assertEquals("window.bridge.toggleUserbar();", shadowOf(webView).lastEvaluatedJavascript)
        // The toolbar's navigation button finishes the module screen.
        tapNavigation(screen)
        assertTrue(screen.isFinishing)
        // system back leaves the screen too
        val other = module(ModuleActivityArgs("files", "Dateien", null, null, null, null))
        other.onBackPressedDispatcher.onBackPressed()
        assertTrue(other.isFinishing)
    }

    @Test
    fun moduleStartUrlAndDrawerFollowItsType() {
        // Each case pairs args with the expected start URL. The profile_edit and logout cases show
        // that a path in the fifth argument wins over type and parent slug, and an empty path
        // loads the bare host.
        val cases = listOf(
            ModuleActivityArgs("activitystreams", "Beiträge", null, null, null, null) to "https://$host/activitystreams/all",
            ModuleActivityArgs("page", "Start", "start", null, null, "") to "https://$host/pages/start",
            ModuleActivityArgs("chat", "Chat", null, null, null, null) to "https://$host/chat",
            ModuleActivityArgs("profile_edit", "Profil", null, null, "members/42/edit", "team") to "https://$host/members/42/edit",
            ModuleActivityArgs("logout", "Abmelden", null, null, "", "team") to "https://$host")
        for ((args, url) in cases) {
            val screen = module(args)
            assertEquals(url, shadowOf(sessionHost(screen, R.id.module).session.webView).lastLoadedUrl)
            // Only page and chat have no drawer button; the type serves as the failure message.
            assertEquals(args.type, args.type !in listOf("page", "chat"), screen.findViewById<View>(R.id.drawer_button) != null)
        }
    }

    /**
     * Three contents on two hosts, two activity streams and one page; the network extra names
     * a.example.
     */
    private fun externalStream() = launch<ExternalStreamActivity>(Intent(app, ExternalStreamActivity::class.java)
        .putExtra("contents", """[{"type": "activitystream", "host": "a.example", "slug": "team", "label": "Team"},
            {"type": "page", "host": "a.example", "slug": "faq", "label": "FAQ"},
            {"type": "activitystream", "host": "b.example", "slug": "news", "label": "News"}]""")
        .putExtra("network", """{"name": "Partner", "host": "a.example"}"""))

    @Test
    fun externalStreamDrawerListsStreamsAndPagesAndLoadsThem() {
        val screen = externalStream()
        val session = sessionHost(screen, R.id.external_stream)
        assertEquals("external_stream", session.sessionName)
        val webView = shadowOf(session.session.webView)
        // The first stream loads at start; its slug team fills both the group and the stream part
        // of the path.
        assertEquals("https://a.example/groups/team/activitystreams/team", webView.lastLoadedUrl)
        val drawer = screen.findViewById<DrawerLayout>(R.id.drawer_layout)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Beiträge", "Seiten"), sections(list))
        // Streams are listed before pages whatever the input order, so row 1 is News and row 2 is
        // FAQ.
        assertEquals(listOf("Team", "News", "FAQ"), labels(list))

        // Here the navigation button opens the drawer; slide runs the frames the animation needs
        // before isDrawerOpen becomes true.
        tapNavigation(screen)
        slide(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // Tapping a row loads its item and closes the drawer.
        rows(list)[2].performClick()
        slide(drawer)
        assertEquals("https://a.example/pages/faq", webView.lastLoadedUrl)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        rows(list)[1].performClick()
        // News lives on b.example, so each stream loads on its own host, not on the network's.
        assertEquals("https://b.example/groups/news/activitystreams/news", webView.lastLoadedUrl)
    }

    @Test
    fun externalStreamLoginActionOpensLoginAndBackLeaves() {
        val screen = externalStream()
        // The login action starts LoginActivity and finishes the stream screen.
        shadowOf(screen).clickMenuItem(R.id.action_login)
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        assertTrue(screen.isFinishing)
        val other = externalStream()
        other.onBackPressedDispatcher.onBackPressed()
        assertTrue(other.isFinishing)
    }
}
