/*
 * Hosts one Turbo web session in a navigation host fragment, reading its session name and start
 * location back from the fragment arguments. It binds the native bridge onto each web view the
 * library creates, routes every screen to WebFragment with no activities, and takes its routing
 * rules from a bundled JSON asset plus a remote file.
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

class ActivitystreamSessionNavHostFragment() : TurboSessionNavHostFragment() {
    constructor(sessionName: String, startLocation: String) : this() {
        arguments = bundleOf("sessionName" to sessionName, "startLocation" to startLocation)
    }

    // Kept in the arguments, so a host made again by the system has them too
    override val sessionName get() = requireArguments().getString("sessionName")!!
    /**
     * requireArguments throws when no bundle was set and !! throws on a missing key, so a host
     * made only through the empty constructor fails on the first read of either value.
     */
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
