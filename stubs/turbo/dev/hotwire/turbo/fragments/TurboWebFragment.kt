// Stand-in for the Turbo library (dev.hotwire.turbo), which no registry here serves: only the members the app
// calls, written from those calls.
package dev.hotwire.turbo.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import dev.hotwire.turbo.session.TurboSession
import dev.hotwire.turbo.session.TurboSessionNavHostFragment

/**
 * Shows its host's session web view and visits location in it. A location the page moves to is
 * visited only when shouldNavigateTo allows it; finished pages and HTTP errors are reported back.
 */
open class TurboWebFragment : Fragment() {
    val sessionNavHostFragment: TurboSessionNavHostFragment
        get() = parentFragment as TurboSessionNavHostFragment

    val session: TurboSession
        get() = sessionNavHostFragment.session

    lateinit var location: String
        private set

    open fun shouldNavigateTo(newLocation: String): Boolean = true

    open fun onVisitCompleted(location: String, completedOffline: Boolean) {}

    open fun onVisitErrorReceived(location: String, errorCode: Int) {}

    open fun shouldObserveTitleChanges(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        location = requireArguments().getString(LOCATION)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        session.webView.apply { (parent as? ViewGroup)?.removeView(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        session.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val newLocation = request.url.toString()
                // Each allowed main-frame link is loaded in place with a plain loadUrl here,
                // whereas Turbo routes visits through turbo.js and its navigator.
                if (request.isForMainFrame && shouldNavigateTo(newLocation)) visit(newLocation)
                return true
            }

            // completedOffline is always false in this stub, unlike Turbo, which reports true when
            // a visit was served from its offline cache.
            override fun onPageFinished(view: WebView, url: String) = onVisitCompleted(url, false)

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                if (request.isForMainFrame) onVisitErrorReceived(request.url.toString(), errorResponse.statusCode)
            }
        }
        if (shouldObserveTitleChanges()) session.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                activity?.title = title
            }
        }
        visit(location)
    }

    private fun visit(newLocation: String) {
        location = newLocation
        session.webView.loadUrl(newLocation)
    }

    companion object {
        const val LOCATION = "location"
    }
}
