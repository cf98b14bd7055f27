/*
 * Runs a Turbo session inside a navigation host fragment whose session name and start location
 * come from its arguments bundle. Each web view the library builds gets the native bridge bound
 * before the session uses it. Only WebFragment is a registered destination, no activity is, and
 * path rules are read from a bundled JSON asset and a remote file.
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

class ActivitystreamsSessionNavHostFragment() : TurboSessionNavHostFragment() {
    /**
     * The system recreates fragments through the no-argument primary constructor, so both values
     * must live in the arguments bundle to survive that.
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
        // Binding happens before the return, so the session never receives a web view that lacks
        // the bridge.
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
