// Stand-in for the Turbo library (dev.hotwire.turbo), which no registry here serves: only the members the app
// calls, written from those calls.
package dev.hotwire.turbo.delegates

import androidx.appcompat.app.AppCompatActivity
import dev.hotwire.turbo.session.TurboSessionNavHostFragment

/**
 * Knows which of the activity's session hosts is current; hosts are looked up by their container id.
 */
class TurboActivityDelegate(val activity: AppCompatActivity, var currentNavHostFragmentId: Int) {
    /**
     * Looks the session host up by its container id, so it must be in place when it is registered.
     */
    fun registerNavHostFragment(navHostFragmentId: Int) =
        activity.supportFragmentManager.findFragmentById(navHostFragmentId) as TurboSessionNavHostFragment
}
