// Stand-in for the Turbo library (dev.hotwire.turbo), which no registry here serves: only the members the app
// calls, written from those calls.
package dev.hotwire.turbo.session

import dev.hotwire.turbo.views.TurboWebView

/**
 * One named web session: the web view that all its visits share.
 */
class TurboSession(val sessionName: String, val webView: TurboWebView) {
    /**
     * Starts the session over: the web view loads its current page afresh.
     */
    fun reset() {
        webView.reload()
    }
}
