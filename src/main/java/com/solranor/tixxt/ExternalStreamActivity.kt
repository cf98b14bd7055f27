/*
 * Shows a network's external activity stream in a Turbo WebView, with a drawer that lists the
 * network's activity streams and pages. onCreate parses the "contents" and "network" JSON extras
 * with Gson and builds the drawer sections. It then adds a nav host fragment that opens at the
 * first activity stream, and only after that creates the Turbo delegate. A tapped drawer item
 * comes back through onItemClick, which loads its URL into the current session's WebView. Toolbar
 * and menu icons take their colors from getColors.
 */
package com.solranor.tixxt

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import dev.hotwire.turbo.activities.TurboActivity
import dev.hotwire.turbo.delegates.TurboActivityDelegate
import dev.hotwire.turbo.session.TurboSessionNavHostFragment

class ExternalStreamActivity : AppCompatActivity(), TurboActivity, OnItemClickListener  {
    override lateinit var delegate: TurboActivityDelegate
    private lateinit var listView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.external_stream_activity)
        val contentsJSON = intent.extras?.getString("contents")
        val networkJSON = intent.extras?.getString("network")
        val contents = Gson().fromJson(contentsJSON, Array<NetworkSelectionFragment.Content>::class.java).toMutableList()
        val network = Gson().fromJson(networkJSON, NetworkSelectionFragment.Network::class.java)
        // The first activity stream picks the start page; the filters below keep every item of
        // each type, in the order given.
        val externalStream = contents.find { it.type == "activitystream" }
        val activityStreams = contents.filter { it.type == "activitystream"}
        val pages = contents.filter { it.type == "page" }
        listView = findViewById(R.id.recyclerView)
        listView.layoutManager = LinearLayoutManager(this)
        val activityStreamsItems = activityStreams.map { SectionItem(it.label, it.type, null, it.slug, it.host) }
        val pagesItems = pages.map { SectionItem(it.label, it.type, null, it.slug, it.host) }

        // The activity stream section is always shown, even with no items, while the pages section
        // is added only when there is at least one page.
        var sections = listOf(
            Section(getString(R.string.activitystreams_contents_section_title), activityStreamsItems)
        )
        if (pagesItems.isNotEmpty()) {
            sections = sections + Section(getString(R.string.pages_contents_section_title), pagesItems)
        }

        val adapter = SectionAdapter(sections, this, resources, this)
        listView.adapter = adapter
        // The double-bang makes a missing network or name throw here, so the network extra must
        // carry a name.
        supportActionBar?.title = network?.name!!
        val startLocation = "https://${externalStream?.host}/groups/${externalStream?.slug}/activitystreams/${externalStream?.slug}"
        val externalStreamTab = MainSessionNavHostFragment("external_stream", startLocation)

        // The nav host fragment must be added before the delegate registers R.id.external_stream,
        // because Turbo looks the fragment up by that id; it stays off the back stack, so back leaves
        // the screen.
        supportFragmentManager.beginTransaction()
            .replace(R.id.external_stream, externalStreamTab)
            .commitNow()
        delegate = TurboActivityDelegate(this, R.id.external_stream)
        delegate.registerNavHostFragment(R.id.external_stream)

        customizeNavigationBar(network?.name ?: "")
    }

    /**
     * DISPLAY_SHOW_CUSTOM as the only display flag hides the standard title, so the network name
     * is shown through the custom title view instead.
     */
    fun customizeNavigationBar(networkName: String) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setCustomView(R.layout.custom_title)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)

        val customTitleTextView = supportActionBar?.customView?.findViewById<TextView>(R.id.customTitleTextView)
        customTitleTextView?.text = networkName
        toolbar.setNavigationIcon(R.drawable.custom_bars_icon)

        // The navigation icon is set first because styleNavigationBar tints it and would throw on
        // a null icon.
        setupNavigationButton()
        styleNavigationBar()
    }

    private fun styleNavigationBar() {
        val colors = getColors(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val customTitleTextView = supportActionBar?.customView?.findViewById<TextView>(R.id.customTitleTextView)
        customTitleTextView?.setTypeface(null, Typeface.BOLD)

        // The stored colors must hold "navigation_bar" and "navigation_bar_text" as strings
        // Color.parseColor accepts, or these lookups throw.
        toolbar.setBackgroundColor(Color.parseColor(colors.get("navigation_bar") as String))
        toolbar.setTitleTextColor(Color.parseColor(colors.get("navigation_bar_text") as String))
        customTitleTextView?.setTextColor(Color.parseColor(colors.get("navigation_bar_text") as String))

        // mutate gives this icon its own state, so the tint does not spread to other uses of the
        // same drawable.
        val wrappedDrawable = DrawableCompat.wrap(toolbar.navigationIcon!!).mutate()
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(colors.get("navigation_bar_text") as String))

        // Rebuilds the options menu, so onCreateOptionsMenu tints its icons with the current text
        // color.
        invalidateOptionsMenu()
    }

    private fun setupNavigationButton() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        toolbar.setNavigationOnClickListener {
            // The button only opens the drawer; it is closed by the drawer itself or after an item
            // is picked in onItemClick.
            if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.openDrawer(GravityCompat.START)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val navigationBarTextColor = getColors(this).get("navigation_bar_text") as String
        menuInflater.inflate(R.menu.menu_external_stream, menu)
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            // Every item in the inflated menu needs an icon, since each one is tinted here.
            val wrappedDrawable = DrawableCompat.wrap(item.icon!!).mutate()
            DrawableCompat.setTint(wrappedDrawable, Color.parseColor(navigationBarTextColor))
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Finishing after starting login takes this screen off the back stack, so back from
            // login does not return here.
            R.id.action_login -> {
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onItemClick(selectedItem: SectionItem) {
        val type = selectedItem.type
        val host = selectedItem.host
        val slug = selectedItem.slug
        val currentTabNavHostFragment = getCurrentNavHostFragment()
        var url = ""
        if (type == "page") {
            url = "https://${host}/pages/${slug}"
        } else if (type == "activitystream") {
            url = "https://${host}/groups/${slug}/activitystreams/${slug}"
        }
        currentTabNavHostFragment.session.webView.loadUrl(url)
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * The cast requires that the fragment under the delegate's current id is a
     * TurboSessionNavHostFragment; any other fragment there would throw.
     */
    private fun getCurrentNavHostFragment(): TurboSessionNavHostFragment {
        return supportFragmentManager.findFragmentById(
            delegate.currentNavHostFragmentId
        ) as TurboSessionNavHostFragment
    }
}
