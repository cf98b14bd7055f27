// Stand-in for the Turbo library (dev.hotwire.turbo), which no registry here serves: only the members the app
// calls, written from those calls.
package dev.hotwire.turbo.delegates

import androidx.appcompat.app.AppCompatActivity

/**
 * Knows which of the activity's session hosts is current; hosts are looked up by their container id.
 */
class TurboActivityDelegate(val activity: AppCompatActivity, var currentNavHostFragmentId: Int) {
    /**
     * Hosts are found by their container id when needed, so registering one keeps nothing more here.
     */
    fun registerNavHostFragment(navHostFragmentId: Int) {}
}
