/*
 * Sets up a second Turbo session host built like MainSessionNavHostFragment. It takes its name and
 * start URL from arguments, binds the bridge to each new WebView, has WebFragment as its only
 * destination and uses the same path configuration. Unlike the main host, it keeps the default
 * user agent and has no logout routine.
 */
package com.solranor.tixxt

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import dev.hotwire.turbo.config.TurboPathConfiguration
import dev.hotwire.turbo.session.TurboSessionNavHostFragment
import kotlin.reflect.KClass

class MessagesSessionNavHostFragment() : TurboSessionNavHostFragment() {
    constructor(sessionName: String, startLocation: String) : this() {
        arguments = bundleOf("sessionName" to sessionName, "startLocation" to startLocation)
    }

    // Kept in the arguments, so a host made again by the system has them too
    override val sessionName get() = requireArguments().getString("sessionName")!!
    /**
     * This throws unless the host was created through the two-argument constructor.
     */
    override val startLocation get() = requireArguments().getString("startLocation")!!

    override fun onCreateWebView(context: Context) = super.onCreateWebView(context).apply { bindNativeBridge(this, context)
    }

    override fun onSessionCreated() {
        // This only calls the base class, so the WebView keeps its default user agent.
        super.onSessionCreated()
    }


    override val registeredActivities get() = listOf<KClass<out AppCompatActivity>>()

    override val registeredFragments get() = listOf<KClass<out Fragment>>(
        WebFragment::class
    )

    override val pathConfigurationLocation get() = TurboPathConfiguration.Location(
        assetFilePath = "json/configuration.json",
        remoteFileUrl = "https://turbo.hotwired.dev/demo/configurations/android-v1.json"
    )
}
