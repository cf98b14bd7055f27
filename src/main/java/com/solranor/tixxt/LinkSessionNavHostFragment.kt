/*
 * Hosts a named Turbo web session that starts at a given location, with WebFragment as its only
 * registered screen. It passes each WebView it creates to bindNativeBridge. The name and start
 * location travel in the fragment arguments and are read back by the overridden properties.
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

class LinkSessionNavHostFragment() : TurboSessionNavHostFragment() {
    /**
     * The no-argument constructor must stay so the system can recreate the fragment; this one only
     * fills the arguments bundle.
     */
    constructor(sessionName: String, startLocation: String) : this() {
        arguments = bundleOf("sessionName" to sessionName, "startLocation" to startLocation)
    }

    // Kept in the arguments, so a host made again by the system has them too
    override val sessionName get() = requireArguments().getString("sessionName")!!
    /**
     * requireArguments throws if no arguments were set, and the !! throws if a key is missing.
     */
    override val startLocation get() = requireArguments().getString("startLocation")!!

    override fun onCreateWebView(context: Context): TurboWebView {
        return super.onCreateWebView(context).also { webView ->
            bindNativeBridge(webView, context)
        }
    }

    override fun onSessionCreated() {
        super.onSessionCreated()
    }

    override val registeredActivities: List<KClass<out AppCompatActivity>>
        get() = listOf(
        )

    override val registeredFragments: List<KClass<out Fragment>>
        get() = listOf(
            WebFragment::class
        )

    override val pathConfigurationLocation: TurboPathConfiguration.Location
        get() = TurboPathConfiguration.Location(
            assetFilePath = "json/configuration.json",
            remoteFileUrl = "https://turbo.hotwired.dev/demo/configurations/android-v1.json"
        )


}
