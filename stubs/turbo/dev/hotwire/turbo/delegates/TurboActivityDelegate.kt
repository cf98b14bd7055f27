// Stand-in for the Turbo library (dev.hotwire.turbo), which no registry here serves: only the members the app
// calls, written from those calls.
package dev.hotwire.turbo.delegates

import androidx.appcompat.app.AppCompatActivity

/**
 * Knows which of the activity's session hosts is current; hosts are looked up by their container id.
 */
class TurboActivityDelegate(val activity: AppCompatActivity, var currentNavHostFragmentId: Int) {
    private val navHostFragmentIds = mutableSetOf(currentNavHostFragmentId)

    fun registerNavHostFragment(navHostFragmentId: Int) {
        navHostFragmentIds += navHostFragmentId
    }
}
