package com.solranor.tixxt

import android.content.Context
import dev.hotwire.turbo.config.TurboPathConfiguration
import dev.hotwire.turbo.session.TurboSessionNavHostFragment
import dev.hotwire.turbo.views.TurboWebView
import kotlin.reflect.KClass
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Turbo host whose session name and start location come in through the constructor and are kept
 * in the arguments, since fragments are only recreated through the empty constructor.
 */
class PageSessionNavHostFragment() : TurboSessionNavHostFragment() {
    constructor(sessionName: String, startLocation: String) : this() {
        arguments = bundleOf("sessionName" to sessionName, "startLocation" to startLocation)
    }

    // Kept in the arguments, so a host made again by the system has them too
    override val sessionName get() = requireArguments().getString("sessionName")!!
    override val startLocation get() = requireArguments().getString("startLocation")!!

    override fun onCreateWebView(context: Context): TurboWebView {
        return super.onCreateWebView(context).apply {
            // Every web view this session creates gets the native bridge before it loads content.
            bindNativeBridge(this, context)
        }
    }

    override fun onSessionCreated() {
        super.onSessionCreated()
    }

    override val registeredActivities: List<KClass<out AppCompatActivity>>
        get() = listOf()

    /**
     * Only WebFragment can be a navigation destination in this session.
     */
    override val registeredFragments: List<KClass<out Fragment>>
        get() = listOf(
            WebFragment::class
        )

    /**
     * Uses the bundled asset first, then the remote file replaces it once loaded.
     */
    override val pathConfigurationLocation: TurboPathConfiguration.Location
        get() = TurboPathConfiguration.Location(
            assetFilePath = "json/configuration.json",
            remoteFileUrl = "https://turbo.hotwired.dev/demo/configurations/android-v1.json"
        )
}
