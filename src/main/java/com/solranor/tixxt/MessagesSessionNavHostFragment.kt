package com.solranor.tixxt

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import dev.hotwire.turbo.config.TurboPathConfiguration
import dev.hotwire.turbo.session.TurboSessionNavHostFragment
import kotlin.reflect.KClass

/**
 * Same setup as MainSessionNavHostFragment, without the custom user agent and without a logout
 * helper.
 */
class MessagesSessionNavHostFragment(
    override val sessionName: String,
    override val startLocation: String,
) : TurboSessionNavHostFragment() {

    override fun onCreateWebView(context: Context) = super.onCreateWebView(context).apply { bindNativeBridge(this, context)
    }

    /**
     * Adds nothing to the base behavior, so this session keeps the WebView's default user agent.
     */
    override fun onSessionCreated() {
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
