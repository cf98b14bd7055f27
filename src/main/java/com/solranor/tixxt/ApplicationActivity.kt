package com.solranor.tixxt

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import dev.hotwire.turbo.activities.TurboActivity
import dev.hotwire.turbo.delegates.TurboActivityDelegate
import dev.hotwire.turbo.session.TurboSessionNavHostFragment
import org.json.JSONObject

/**
 * The main screen after login: one tab per navigation item, each in its own container whose id is
 * getItemId(type), holding that item's session host ("more" and "pages" hold native lists).
 */
class ApplicationActivity : AppCompatActivity(), TurboActivity {

    override lateinit var delegate: TurboActivityDelegate
    private val tabTypes = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.application_activity)

        val sharedPreferences = getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
        val host = sharedPreferences.getString("TXXHost", "") ?: ""
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setCustomView(R.layout.custom_title)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar?.customView?.findViewById<TextView>(R.id.customTitleTextView)?.text =
            sharedPreferences.getString("TXXNetworkName", "")

        val tabBar = findViewById<BottomNavigationView>(R.id.tabBar)
        val tabSwitcher = findViewById<FrameLayout>(R.id.tabSwitcher)
        val navigationItems = getNavigationItems(this)
        val transaction = supportFragmentManager.beginTransaction()
        var entryPointId = 0
        for (i in 0 until navigationItems.length()) {
            val item = navigationItems.getJSONObject(i)
            val type = item.getString("type")
            val itemId = getItemId(type)
            tabTypes.add(type)
            tabBar.menu.add(Menu.NONE, itemId, i, item.getString("label")).setIcon(getIconId(item.getString("icon")))
            tabSwitcher.addView(FrameLayout(this).apply { id = itemId })
            transaction.replace(itemId, createTab(type, host, item))
            if (i == 0 || item.optBoolean("isEntryPoint")) entryPointId = itemId
        }
        transaction.commitNow()

        delegate = TurboActivityDelegate(this, entryPointId)
        tabTypes.filter { it != "more" && it != "pages" }.forEach { delegate.registerNavHostFragment(getItemId(it)) }
        tabBar.setOnItemSelectedListener { showTab(it.itemId); true }
        tabBar.selectedItemId = entryPointId

        styleNavigationBar()
    }

    private fun createTab(type: String, host: String, item: JSONObject): Fragment {
        // A page item carries its slug as options.page.slug
        val slug = item.optJSONObject("options")?.optJSONObject(type)?.optString("slug")
        val url = moduleUrl(host, ModuleActivityArgs(type, item.getString("label"), slug, null, null, null))
        return when (type) {
            "more" -> NavHostFragment.create(R.navigation.more_nav_graph)
            "pages" -> NavHostFragment.create(R.navigation.pages_tab_nav_graph)
            "activitystreams" -> ActivitystreamsSessionNavHostFragment(type, url)
            "activitystream" -> ActivitystreamSessionNavHostFragment(type, url)
            "appointments" -> AppointmentsSessionNavHostFragment(type, url)
            "messages" -> MessagesSessionNavHostFragment(type, url)
            "files" -> FilesSessionNavHostFragment(type, url)
            "directory" -> DirectorySessionNavHostFragment(type, url)
            "chat" -> ChatSessionNavHostFragment(type, url)
            "page" -> PageSessionNavHostFragment(type, url)
            "link" -> LinkSessionNavHostFragment(type, url)
            else -> PlaceholderSessionNavHostFragment()
        }
    }

    private fun showTab(itemId: Int) {
        val tabSwitcher = findViewById<FrameLayout>(R.id.tabSwitcher)
        for (i in 0 until tabSwitcher.childCount) {
            val container = tabSwitcher.getChildAt(i)
            // Hidden tabs stay laid out, so a related entity can open from the "more" list at once
            container.visibility = if (container.id == itemId) View.VISIBLE else View.INVISIBLE
        }
        delegate.currentNavHostFragmentId = itemId
    }

    /**
     * The container id of a navigation type's tab; a related entity's type gives the tab whose
     * session opens it.
     */
    fun getItemId(type: String): Int {
        return when (type) {
            "activitystreams", "Activity" -> R.id.activities
            "activitystream" -> R.id.activitystream
            "appointments", "Appointment", "AppointmentInvite" -> R.id.appointments
            "messages", "Message" -> R.id.messages
            "files" -> R.id.files
            "directory" -> R.id.directory
            "chat", "ChatServer::ChatMessage" -> R.id.chat
            "page" -> R.id.page
            "link" -> R.id.link
            "more" -> R.id.more
            "pages" -> R.id.pages
            else -> R.id.placeholder
        }
    }

    /**
     * Runs the script in the current tab's web session; the native "more" and "pages" tabs have none,
     * and a tab created after the one calling has none yet.
     */
    fun executeJavascript(script: String) {
        val current = supportFragmentManager.findFragmentById(delegate.currentNavHostFragmentId) as? TurboSessionNavHostFragment
        if (current?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) == true) {
            current.session.webView.evaluateJavascript(script) {
            }
        }
    }

    fun setUnreadsToTabBar(unreads: JSONObject) = runOnUiThread {
        val tabBar = findViewById<BottomNavigationView>(R.id.tabBar)
        for (type in tabTypes) {
            if (!unreads.has(type)) continue
            val count = unreads.optInt(type)
            if (count > 0) tabBar.getOrCreateBadge(getItemId(type)).number = count else tabBar.removeBadge(getItemId(type))
        }
        val more = supportFragmentManager.findFragmentById(R.id.more) as? NavHostFragment
        (more?.childFragmentManager?.primaryNavigationFragment as? MoreFragment)?.setUnreads(unreads)
    }

    fun styleNavigationBar() = runOnUiThread {
        val colors = getColors(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val customTitleTextView = supportActionBar?.customView?.findViewById<TextView>(R.id.customTitleTextView)
        customTitleTextView?.setTypeface(null, Typeface.BOLD)
        toolbar.setBackgroundColor(Color.parseColor(colors["navigation_bar"] as String))
        toolbar.setTitleTextColor(Color.parseColor(colors["navigation_bar_text"] as String))
        customTitleTextView?.setTextColor(Color.parseColor(colors["navigation_bar_text"] as String))

        // Tab items: their colour, and the active one's on its own background
        val checked = intArrayOf(android.R.attr.state_checked)
        val itemColors = ColorStateList(
            arrayOf(checked, intArrayOf()),
            intArrayOf(Color.parseColor(colors["tab_bar_item_active"] as String), Color.parseColor(colors["tab_bar_item"] as String))
        )
        val tabBar = findViewById<BottomNavigationView>(R.id.tabBar)
        tabBar.setBackgroundColor(Color.parseColor(colors["tab_bar"] as String))
        tabBar.itemIconTintList = itemColors
        tabBar.itemTextColor = itemColors
        tabBar.itemBackground = StateListDrawable().apply {
            addState(checked, ColorDrawable(Color.parseColor(colors["tab_bar_item_active_bg"] as String)))
        }
    }
}
