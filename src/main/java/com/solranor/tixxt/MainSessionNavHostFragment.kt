/*
 * Hosts a Turbo web session whose name and start URL come from the fragment arguments. Each
 * WebView it creates gets the native bridge, and once the session exists its user agent is set to
 * a fixed string. clearCookies ends the signed-in state: it wipes cookies, the WebView cache and
 * history, marks the user logged out in shared preferences, then starts MainActivity and finishes
 * the current activity. WebFragment is the only registered destination, and path rules come from a
 * bundled asset plus a remote file. The file also holds a JSON array of built-in navigation items,
 * in which the "more" item nests further items under options.items.
 */
package com.solranor.tixxt

import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import dev.hotwire.turbo.config.TurboPathConfiguration
import dev.hotwire.turbo.session.TurboSessionNavHostFragment
import kotlin.reflect.KClass

class MainSessionNavHostFragment() : TurboSessionNavHostFragment() {
    /**
     * Code that creates a host uses this constructor. The empty constructor stays for the system,
     * which rebuilds fragments without arguments and then restores the bundle set here.
     */
    constructor(sessionName: String, startLocation: String) : this() {
        arguments = bundleOf("sessionName" to sessionName, "startLocation" to startLocation)
    }

    // Kept in the arguments, so a host made again by the system has them too
    override val sessionName get() = requireArguments().getString("sessionName")!!
    /**
     * Both getters throw unless the host was built through the two-argument constructor, because
     * requireArguments needs a bundle and the !! needs the key to be present.
     */
    override val startLocation get() = requireArguments().getString("startLocation")!!

    /**
     * Takes the WebView the base class builds and attaches the native bridge before returning it,
     * so every WebView this host creates carries the bridge.
     */
    override fun onCreateWebView(context: Context) = super.onCreateWebView(context).apply { bindNativeBridge(this, context)
    }

    override fun onSessionCreated() {
        super.onSessionCreated()
        // This runs after super so the session's WebView already exists. Assigning the string
        // replaces the whole default user agent rather than appending to it.
        session.webView.settings.userAgentString = "tixxt App Android"
    }

    fun clearCookies() {
        val cookieManager = CookieManager.getInstance()
        // With a null callback, removal runs without reporting when it is done. flush then asks
        // the cookie store to persist the emptied state.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
        // Passing true clears the disk cache as well as the in-memory one.
        session.webView.clearCache(true)
        session.webView.clearHistory()

        // Set User as Logged Out in SharedPreferences
        context?.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
            ?.edit()
            ?.apply {
                putBoolean("TXXUserLoggedIn", false)
                // The editor's apply writes asynchronously, so the restart below does not wait for
                // the flag to reach disk.
                apply()
            }

        // MainActivity starts fresh and the current activity is finished, so the user next sees
        // whatever MainActivity shows when the logged-out flag is false.
        val intent = Intent(activity, MainActivity::class.java)
        startActivity(intent)
        activity?.finish()
    }


    /**
     * The list is empty, so no activity is a navigation destination of this host.
     */
    override val registeredActivities get() = listOf<KClass<out AppCompatActivity>>()

    override val registeredFragments get() = listOf<KClass<out Fragment>>(
        WebFragment::class
    )

    /**
     * MessagesSessionNavHostFragment names the same two locations, so both hosts apply one set of
     * path rules.
     */
    override val pathConfigurationLocation get() = TurboPathConfiguration.Location(
        assetFilePath = "json/configuration.json",
        remoteFileUrl = "https://turbo.hotwired.dev/demo/configurations/android-v1.json"
    )
}

// Built-in navigation items
val JSON_NAVIGATION_ITEMS = """[
{
    "label": "Beiträge",
    "id": "6513d2740b1e85c0a490f679",
    "type": "activitystreams",
    "icon": "globe",
    "isEntryPoint": false,
    "isDefault": true,
    "options": {

}
},
{
    "label": "Termine",
    "id": "6513d2740b1e85c0a490f67a",
    "type": "appointments",
    "icon": "calendar",
    "isEntryPoint": false,
    "isDefault": true,
    "options": {

}
},
{
        "label": "Nachrichten",
        "id": "6537dae40b1e85691f36ece0",
        "type": "messages",
        "icon": "envelope-o",
        "isEntryPoint": true,
        "isDefault": true,
        "options": {

    }
    },
{
    "label": "Seiten",
    "id": "6513d2740b1e85c0a490f67c",
    "type": "pages",
    "icon": "file-o",
    "isEntryPoint": false,
    "isDefault": true,
    "options": {

}
},
{
    "label": "Mehr",
    "id": "6537dae40b1e85691f36ecdc",
    "type": "more",
    "icon": "bars",
    "isEntryPoint": false,
    "isDefault": true,
    "options": {
    "items": [
    {
        "label": "Verzeichnisse",
        "id": "6537dae40b1e85691f36ecdd",
        "type": "directory",
        "icon": "list-alt",
        "isEntryPoint": false,
        "isDefault": true,
        "options": {

    }
    },
    {
        "label": "Einstellungen",
        "id": "6537dae40b1e85691f36ecde",
        "type": "settings",
        "icon": "cog",
        "isEntryPoint": false,
        "isDefault": true,
        "options": {

    }
    },
    {
        "label": "Dateien",
        "id": "6537dae40b1e85691f36ecdf",
        "type": "files",
        "icon": "folder-open-o",
        "isEntryPoint": false,
        "isDefault": true,
        "options": {

    }
    },
    {
    "label": "ℹ️ Erste Schritte",
    "id": "6513d2740b1e85c0a490f67b",
    "type": "page",
    "icon": "file-o",
    "isEntryPoint": false,
    "isDefault": false,
    "options": {
    "page": {
    "id": "6501b5780b1e8541c9418de4",
    "app_id": "6501b5780b1e8541c9418de1",
    "name": "ℹ️ Erste Schritte",
    "slug": "erste-schritte"
}
}
},
    {
        "label": "Chat",
        "id": "6537dae40b1e85691f36ece1",
        "type": "chat",
        "icon": "comments-o",
        "isEntryPoint": false,
        "isDefault": true,
        "options": {

    }
    }
    ]
}
}
]"""
