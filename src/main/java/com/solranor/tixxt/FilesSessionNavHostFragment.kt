package com.solranor.tixxt

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import dev.hotwire.turbo.config.TurboPathConfiguration
import dev.hotwire.turbo.session.TurboSessionNavHostFragment
import dev.hotwire.turbo.views.TurboWebView
import kotlin.reflect.KClass

/**
 * Session name and start location are given to the constructor and kept in the arguments, so the
 * fragment can be recreated from saved state.
 */
class FilesSessionNavHostFragment() : TurboSessionNavHostFragment() {
    constructor(sessionName: String, startLocation: String) : this() {
        arguments = bundleOf("sessionName" to sessionName, "startLocation" to startLocation)
    }

    // Kept in the arguments, so a host made again by the system has them too
    override val sessionName get() = requireArguments().getString("sessionName")!!
    override val startLocation get() = requireArguments().getString("startLocation")!!

    /**
     * The native bridge is bound to each web view as it is created, before the session starts
     * loading pages with it.
     */
    override fun onCreateWebView(context: Context): TurboWebView {
        val webView = super.onCreateWebView(context) // Call super to get the TurboWebView instance
        bindNativeBridge(webView, context) // Bind the native bridge using the context

        return webView
    }

    override fun onSessionCreated() {
        super.onSessionCreated()
    }

    override val registeredActivities: List<KClass<out AppCompatActivity>>
        get() = listOf()

    /**
     * Only WebFragment can be a navigation destination; no native activities are routed.
     */
    override val registeredFragments: List<KClass<out Fragment>>
        get() = listOf(
            WebFragment::class
        )

    /**
     * The bundled asset is read first, then the remote file may replace it.
     */
    override val pathConfigurationLocation
        get() = TurboPathConfiguration.Location(
            assetFilePath = "json/configuration.json",
            remoteFileUrl = "https://turbo.hotwired.dev/demo/configurations/android-v1.json"
        )
}
