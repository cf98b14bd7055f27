/*
 * Holds one Turbo session inside a navigation host fragment, getting the session name and start
 * location from its arguments. Every web view the superclass creates is bound to the native bridge
 * before it is handed back. WebFragment is the only registered destination, with no activities,
 * and routing follows a bundled JSON asset and a remote configuration file.
 */
package com.solranor.tixxt

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import dev.hotwire.turbo.config.TurboPathConfiguration
import dev.hotwire.turbo.session.TurboSessionNavHostFragment
import dev.hotwire.turbo.views.TurboWebView
import kotlin.reflect.KClass

class DirectorySessionNavHostFragment() : TurboSessionNavHostFragment() {
    /**
     * The arguments bundle outlives recreation of the fragment, whereas constructor parameters
     * would be lost when the system rebuilds the host with the empty constructor.
     */
    constructor(sessionName: String, startLocation: String) : this() {
        arguments = bundleOf("sessionName" to sessionName, "startLocation" to startLocation)
    }

    // Kept in the arguments, so a host made again by the system has them too
    override val sessionName get() = requireArguments().getString("sessionName")!!
    override val startLocation get() = requireArguments().getString("startLocation")!!
    /*
     * Override functions inherited from TurboSessionNavHostFragment.
     */
    override fun onCreateWebView(context: Context): TurboWebView {
        val webView = super.onCreateWebView(context)
        bindNativeBridge(webView, context)

        return webView
    }

    override fun onSessionCreated() {
        super.onSessionCreated()
    }

    override val registeredActivities: List<KClass<out AppCompatActivity>> get() {
        return listOf()
    }

    override val registeredFragments: List<KClass<out Fragment>> get() {
        // An empty activity list plus this one class means any path the rules allow opens as a
        // WebFragment inside this host.
        return listOf(
            WebFragment::class
        )
    }

    override val pathConfigurationLocation get() =
        TurboPathConfiguration.Location(
            assetFilePath = "json/configuration.json",
            remoteFileUrl = "https://turbo.hotwired.dev/demo/configurations/android-v1.json"
        )
}
