/*
 * Gives a Turbo session its own navigation host fragment, storing the session name and start
 * location in the fragment arguments and reading them back on demand. The library's web view is
 * taken from the superclass and gets the native bridge bound to it. Every destination is a
 * WebFragment, no activity is registered, and path rules come from a bundled asset and a remote
 * file.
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

class AppointmentsSessionNavHostFragment() : TurboSessionNavHostFragment() {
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

    /**
     * Turbo routes a path only to a destination class registered here; with this single entry,
     * every screen this host shows is a WebFragment.
     */
    override val registeredFragments: List<KClass<out Fragment>> get() {
        return listOf(
            WebFragment::class
        )
    }

    /**
     * The bundled asset supplies rules at once; the library also fetches the remote file and
     * applies it once it has loaded.
     */
    override val pathConfigurationLocation get() =
        TurboPathConfiguration.Location(
            assetFilePath = "json/configuration.json",
            remoteFileUrl = "https://turbo.hotwired.dev/demo/configurations/android-v1.json"
        )
}
