/*
 * Shows one tixxt module in its own activity. It reads the host from shared preferences, builds
 * the start URL with moduleUrl from the navigation args, and commits a MainSessionNavHostFragment
 * named after the module type into the module container. The Turbo delegate then records that
 * fragment's id; currentNavHostFragment and executeJavascript find the session through it. Finally
 * the toolbar is rebuilt: a drawer button that calls the page's bridge, a title from the args, and
 * a back chevron that finishes the activity, all coloured from getColors.
 */
package com.solranor.tixxt

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.navigation.navArgs
import dev.hotwire.turbo.activities.TurboActivity
import dev.hotwire.turbo.delegates.TurboActivityDelegate
import dev.hotwire.turbo.session.TurboSessionNavHostFragment

class ModuleActivity : AppCompatActivity(), TurboActivity {

    override lateinit var delegate: TurboActivityDelegate
    /**
     * navArgs reads the intent extras lazily, so args is usable once the activity has its intent,
     * as in onCreate.
     */
    val args: ModuleActivityArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_activity)
        // The delegate is created before the fragment is committed, so registerNavHostFragment
        // below has a delegate to call.
        delegate = TurboActivityDelegate(this, R.id.module)

        // Retrieve tixxt Host from SharedPreference
        val sharedPreferences: SharedPreferences? = getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
        val sharedTixxtHost = sharedPreferences?.getString("TXXHost", "") ?: ""
        val sharedTixxtPathModule = args.type
        val sharedTixxtFullUrl = moduleUrl(sharedTixxtHost, args)

        // The session name is the module type, so two modules of the same type share a session
        // name.
        val navHostFragment = MainSessionNavHostFragment(
            sessionName = sharedTixxtPathModule,
            startLocation = sharedTixxtFullUrl)
        val transaction = supportFragmentManager.beginTransaction()
        // replace removes whatever fragment the container held before it adds this one.
        transaction.replace(R.id.module, navHostFragment)
        // The host stays off the back stack, so back closes the activity.
        transaction.commitNow()
        // Delegate lookups depend on the fragment id matching the container.
        delegate.registerNavHostFragment(navHostFragment.id)
        // currentNavHostFragment, and therefore executeJavascript and removeDevice, read this id,
        // so they only work after onCreate gets this far.
        delegate.currentNavHostFragmentId = navHostFragment.id
        // The drawer button goes in before setSupportActionBar installs the custom title and the
        // navigation icon.
        setupDrawerButton()
        customizeNavigationBar()
    }

    fun removeDevice(){
        val androidID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // The id is placed inside single quotes in the script text and handed to the page's bridge
        // in the current session.
        executeJavascript("window.bridge.removeDevice('$androidID');")
    }

    fun customizeNavigationBar(){
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // This gives supportActionBar a value backed by this toolbar, which the custom-view calls
        // below rely on.
        setSupportActionBar(toolbar)
        supportActionBar?.setCustomView(R.layout.custom_title)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        val customTitleTextView: TextView? = supportActionBar?.customView?.findViewById(R.id.customTitleTextView)
        customTitleTextView?.text = args.title
        // The icon must be set before styleNavigationBar, which tints it and throws on the !! if
        // no navigation icon exists.
        toolbar.setNavigationIcon(R.drawable.chevron_left_regular)
        setupNavigationButton()
        styleNavigationBar()
    }

    private fun setupDrawerButton() {
        val colors = getColors(this)
        val toolbar: Toolbar = findViewById(R.id.toolbar)

        // Keep existing Child Views
        val existingViews: MutableList<View> = mutableListOf()
        // Existing children are snapshotted first because removeAllViews below would otherwise
        // lose them.
        for (i in 0 until toolbar.childCount) {
            existingViews.add(toolbar.getChildAt(i))
        }

        // Remove existing Child Views
        toolbar.removeAllViews()

        val drawerButton = Button(this)

        val stackedLayersDrawable: Drawable? = resources.getDrawable(R.drawable.custom_drawer_icon, null)
        // The colour map must hold a string under navigation_bar_text; a missing key or another
        // type fails the cast, and a malformed colour makes parseColor throw.
        val navigationBarTextColor = colors["navigation_bar_text"] as String
        if (stackedLayersDrawable != null) {
            // SRC_IN repaints every opaque pixel of the icon in the text colour and keeps its
            // shape.
            stackedLayersDrawable.colorFilter = PorterDuffColorFilter(Color.parseColor(navigationBarTextColor), PorterDuff.Mode.SRC_IN)
        }
        drawerButton.setCompoundDrawablesWithIntrinsicBounds(stackedLayersDrawable, null, null, null)
        drawerButton.background = ColorDrawable(Color.TRANSPARENT) // Set a transparent background

        // Set a unique ID
        drawerButton.id = R.id.drawer_button

        // Set OnClick Listener for the drawerButton
        drawerButton.setOnClickListener {
            executeJavascript("window.bridge.toggleUserbar();")
        }

        val layoutParams = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            Toolbar.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.START
        toolbar.addView(drawerButton, layoutParams)

        // Re-add existing Child Views
        for (view in existingViews) {
            // Re-adding the children after the button puts the button first in child order.
            toolbar.addView(view)
        }

        // Hide the Button on the following Screens
        if(args.type == "page" || args.type == "chat"){
            // The button is built and then removed for page and chat modules, so those screens
            // show no drawer toggle.
            toolbar.removeView(drawerButton)
        }
    }


    private fun styleNavigationBar() {
        val colors = getColors(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        val customTitleTextView: TextView? = supportActionBar?.customView?.findViewById(R.id.customTitleTextView)
        customTitleTextView?.setTypeface(null, Typeface.BOLD)

        // The same map must also hold navigation_bar as a colour string, or the cast or parseColor
        // fails.
        val toolbarBgColor = colors["navigation_bar"] as String
        toolbar.setBackgroundColor(Color.parseColor(toolbarBgColor))

        val toolbarTextColor = colors["navigation_bar_text"] as String
        toolbar.setTitleTextColor(Color.parseColor(toolbarTextColor))
        customTitleTextView?.setTextColor(Color.parseColor(toolbarTextColor))

        // Set color filter for navigation icon
        val navigationIcon = toolbar.navigationIcon
        // mutate keeps the tint from spreading to other users of the same drawable resource.
        val wrappedDrawable = DrawableCompat.wrap(navigationIcon!!).mutate()
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(toolbarTextColor))

        invalidateOptionsMenu()
    }


    private fun setupNavigationButton() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)

        // Close the activity when the navigation icon is tapped
        toolbar.setNavigationOnClickListener {
            // The activity finishes instead of popping, because the host was committed without a
            // back stack entry.
            finish()
        }
    }

    fun executeJavascript(script: String){
        // The empty callback means the script's result is ignored.
        currentNavHostFragment.session.webView.evaluateJavascript(script) {
        }
    }

    /**
     * Throws if no fragment has that id.
     */
    val currentNavHostFragment: TurboSessionNavHostFragment
        get() = supportFragmentManager
            .findFragmentById(delegate.currentNavHostFragmentId)
            as TurboSessionNavHostFragment
}

/**
 * The start URL of a module on the tixxt host, by its type; ApplicationActivity's tabs use it too.
 */
fun moduleUrl(sharedTixxtHost: String, args: ModuleActivityArgs): String {
    val sharedTixxtPathModule = args.type
    val sharedTixxtHome = "https://${sharedTixxtHost}"

    val sharedTixxtPathObject = if (args.parentSlug != null && args.parentSlug != ""){
        "https://${sharedTixxtHost}/groups/${args.parentSlug}"
    } else {
        "https://${sharedTixxtHost}"
    }

    var sharedTixxtFullUrl = "${sharedTixxtPathObject}/${sharedTixxtPathModule}"

    when (args.type){
         "activitystream","page" -> {
            sharedTixxtFullUrl = "${sharedTixxtPathObject}/${sharedTixxtPathModule}s/${args.slug}"
         }
         "activitystreams" -> {
            sharedTixxtFullUrl = "${sharedTixxtPathObject}/${sharedTixxtPathModule}/all"
        }
        "logout"-> {
            // Logout goes to the bare host and ignores any parent slug.
            sharedTixxtFullUrl = sharedTixxtHome
        }
        "notification_settings","profile_edit","ignored" -> {
            sharedTixxtFullUrl = "${sharedTixxtHome}/${args.url}"
        }
    }
    return sharedTixxtFullUrl
}
