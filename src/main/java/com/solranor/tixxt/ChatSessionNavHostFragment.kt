/*
 * Hosts a separate Turbo session in a navigation host fragment, with its name and first location
 * kept in the arguments bundle. The web view made by the superclass has the native bridge bound
 * before it is returned to the session. Screens open only as WebFragment, never as an activity,
 * under path rules taken from a bundled JSON asset and a remote file.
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

class ChatSessionNavHostFragment() : TurboSessionNavHostFragment() {
    constructor(sessionName: String, startLocation: String) : this() {
        arguments = bundleOf("sessionName" to sessionName, "startLocation" to startLocation)
    }

    // Kept in the arguments, so a host made again by the system has them too
    override val sessionName get() = requireArguments().getString("sessionName")!!
    /**
     * Both getters read the bundle on every access; a missing bundle makes requireArguments throw,
     * and a missing key makes !! throw a NullPointerException.
     */
    override val startLocation get() = requireArguments().getString("startLocation")!!
    /*
     * Override functions inherited from TurboSessionNavHostFragment.
     */
    override fun onCreateWebView(context: Context): TurboWebView {
        val webView = super.onCreateWebView(context)
        // Done for every web view this host creates, before the session can load a page in it.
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
