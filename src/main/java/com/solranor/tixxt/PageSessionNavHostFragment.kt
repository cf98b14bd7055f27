package com.solranor.tixxt

import android.content.Context
import dev.hotwire.turbo.config.TurboPathConfiguration
import dev.hotwire.turbo.session.TurboSessionNavHostFragment
import dev.hotwire.turbo.views.TurboWebView
import kotlin.reflect.KClass
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Turbo host whose session name and start location come in through the constructor; fragments may
 * only be recreated through the empty constructor, so these must be supplied another way.
 */
class PageSessionNavHostFragment(
    override val sessionName: String,
    override val startLocation: String
) : TurboSessionNavHostFragment() {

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
