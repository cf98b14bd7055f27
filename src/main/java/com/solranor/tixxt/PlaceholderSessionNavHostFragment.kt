/*
 * Configures a Turbo session named placeholder. It registers WebFragment as its only fragment and
 * no activities. Its path configuration comes from the bundled json/configuration.json asset and a
 * remote file.
 */
package com.solranor.tixxt

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import dev.hotwire.turbo.config.TurboPathConfiguration
import dev.hotwire.turbo.session.TurboSessionNavHostFragment
import kotlin.reflect.KClass

class PlaceholderSessionNavHostFragment : TurboSessionNavHostFragment() {
    private lateinit var host: String

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Read in onAttach because requireContext works only after attachment; a missing TXXHost
        // gives an empty string.
        host =
            requireContext().getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
                .getString("TXXHost", "") ?: ""
    }

    override val registeredFragments = listOf(
        WebFragment::class
    )

    override val registeredActivities = listOf<KClass<out AppCompatActivity>>()

    override val pathConfigurationLocation =
        TurboPathConfiguration.Location(
            assetFilePath = "json/configuration.json",
            remoteFileUrl = "https://turbo.hotwired.dev/demo/configurations/android-v1.json"
        )

    override val sessionName = "placeholder"

    override val startLocation = "http://www.workspace.example"
}
