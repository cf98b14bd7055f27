// Stand-in for the Turbo library (dev.hotwire.turbo), which no registry here serves: only the members the app
// calls, written from those calls.
package dev.hotwire.turbo.session

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import dev.hotwire.turbo.config.TurboPathConfiguration
import dev.hotwire.turbo.fragments.TurboWebFragment
import dev.hotwire.turbo.views.TurboWebView
import kotlin.reflect.KClass

/**
 * Hosts one web session: creates its web view with the hosting activity as context, then shows the
 * registered web fragment at startLocation.
 */
abstract class TurboSessionNavHostFragment : Fragment() {
    abstract val sessionName: String
    abstract val startLocation: String
    abstract val registeredActivities: List<KClass<out AppCompatActivity>>
    abstract val registeredFragments: List<KClass<out Fragment>>
    abstract val pathConfigurationLocation: TurboPathConfiguration.Location

    lateinit var session: TurboSession
        private set

    open fun onCreateWebView(context: Context): TurboWebView = TurboWebView(context)

    open fun onSessionCreated() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = TurboSession(sessionName, onCreateWebView(requireActivity()))
        onSessionCreated()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only web fragments are registered here, so every location opens in the first of them.
        val fragment = registeredFragments.first().java.getDeclaredConstructor().newInstance()
        fragment.arguments = bundleOf(TurboWebFragment.LOCATION to startLocation)
        childFragmentManager.beginTransaction().replace(view.id, fragment).commit()
    }
}
