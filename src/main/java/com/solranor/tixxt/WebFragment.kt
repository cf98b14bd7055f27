/*
 * Routes each navigation request from the Turbo web view: it lets the Turbo session visit it,
 * loads it straight into the WebView, hands it to the page's JavaScript bridge, or opens an
 * external browser. The Tixxt host comes from the "TXXHost" entry in the "TXXPreferences" shared
 * preferences. The isSSORedirect flag carries single sign-on state from one shouldNavigateTo call
 * to the next. After each completed visit, the fragment reloads group pages, removes the device on
 * a logout module, and may open a related entity passed in by the hosting activity.
 */
package com.solranor.tixxt

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.google.gson.Gson

import dev.hotwire.turbo.fragments.TurboWebFragment
import dev.hotwire.turbo.nav.TurboNavGraphDestination

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import org.json.JSONObject

@TurboNavGraphDestination(uri = "turbo://fragment/web")
class WebFragment : TurboWebFragment() {

    /**
     * Set when an /users/auth/ URL is loaded directly into the WebView. While it is set, off-host
     * links load in the WebView instead of the browser, and the next /users/auth/ request resets
     * the session.
     */
    var isSSORedirect = false

    override fun shouldNavigateTo(newLocation: String): Boolean {
        val sharedPreferences =
            activity?.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
        val txxHost = sharedPreferences?.getString("TXXHost", "") ?: ""

        // Handle redirects from Tixxt URL with new entry in history
        if (!location.startsWith("https://$txxHost") && newLocation.startsWith("https://$txxHost")) {
            // Going from an off-host page to an on-host URL is always visited, before any later
            // rule is checked.
            return true
        }

        // Handle Omniauth SSO
        if (Regex(".*(/users/auth/|/users/sign_in).*").containsMatchIn(location)) {
            if (Regex(".*(/users/auth/).*").containsMatchIn(newLocation)) {
                // Continue after a SSO redirect
                if (isSSORedirect) {
                    // A second /users/auth/ request from a sign-in or auth page resets the
                    // session, clears the flag and cancels the visit. The first such request is
                    // loaded below instead.
                    session.reset()
                    isSSORedirect = false
                    return false
                }

                session.webView.loadUrl(newLocation)
                isSSORedirect = true
                return false
            }
        }

        // Bridge Android to refresh authentication token when opening downloading files
        val txxExternalLinks = sharedPreferences?.getString("TXXExternalLinks", "") ?: ""
        // The stored value is a JSON array of patterns, checked against the literal string "null"
        // as well as empty. With ["a.com"] the pattern becomes
        // ".*(/api/storage/files/|/wopi/host/|/docs/host/|a.com).*". Entries are joined raw, so
        // their dots and other characters act as regex syntax.
        val downloadableDocumentLinks = if (txxExternalLinks != "" && txxExternalLinks != "null") {
            val externalLinks: Array<String> =
                Gson().fromJson(txxExternalLinks, Array<String>::class.java)

            ".*(/api/storage/files/|/wopi/host/|/docs/host/|${
                externalLinks.joinToString("|")
            }).*"
        } else {
            ".*(/api/storage/files/|/wopi/host/|/docs/host/).*"
        }
        if (Regex(downloadableDocumentLinks).containsMatchIn(newLocation)) {
            // JSONObject.quote turns the URL into a JavaScript string literal. The page gets the
            // URL with the tag 'fileDownload', and the Turbo visit is cancelled.
            session.webView.evaluateJavascript(
                "window.bridge.getAuthToken('fileDownload', ${JSONObject.quote(newLocation)});"
            ) {}
            return false
        }

        // Handle links outside Tixxt
        if (!newLocation.startsWith("https://$txxHost") && !Regex("^[a-z]+://([^/?#@]*\\.)?tixxt\\.com([:/?#]|$)").containsMatchIn(
                newLocation
            )
        ) {
            // Reached only for URLs off the stored host and off any tixxt.com domain or subdomain.
            // Outside an SSO hop, a URL without /auth/ or /sso/ goes to the browser; otherwise it
            // stays in the WebView so the login flow can finish in the app.
            if (!isSSORedirect && !Regex(".*(/auth/|/sso/).*").containsMatchIn(newLocation)) {
                launchBrowser(newLocation)
            } else {
                session.webView.loadUrl(newLocation)
            }

            return false
        }

        // Notify the page about a successful login
        if ((location.endsWith("/users/sign_in") || location.endsWith("/users/two_factor_authentication") || location.endsWith(
                "/legal"
            )) && (newLocation == "https://$txxHost/" || newLocation == "https://$txxHost/?format=html" || newLocation == "https://$txxHost/activitystreams/all")
        ) {
            // Fires only when leaving the sign-in, two-factor or legal page for the root, root
            // with format=html, or the activity stream. The navigation itself still goes ahead.
            session.webView.evaluateJavascript("window.bridge.postMessage({ isLoggedIn: true })") {}
        }

        return true
    }

    /**
     * A 401 is never passed to the base handler. Every other code is.
     */
    override fun onVisitErrorReceived(location: String, errorCode: Int) {
        // Unauthorized errors are ignored
        if (errorCode != 401) {
            super.onVisitErrorReceived(location, errorCode)
        }
    }

    override fun shouldObserveTitleChanges(): Boolean = false

    override fun onVisitCompleted(location: String, completedOffline: Boolean) {
        super.onVisitCompleted(location, completedOffline)

        // Reload group pages
        if (Regex(".*/groups/.*").containsMatchIn(location)) {
            // Runs for every completed visit whose URL contains /groups/.
            session.webView.reload()
        }

        // Remove device on logout
        if (context is ModuleActivity) {
            val args = (context as ModuleActivity).args
            if (args.type == "logout") {
                (context as ModuleActivity).removeDevice()
            }
        }

        // Runs after every completed visit, so a related entity still stored in the intent is
        // opened again.
        maybeLoadRelatedEntity()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each new view asks the page bridge to load unread counts through whichever activity
        // hosts it.
        if (activity is ApplicationActivity) {
            (activity as ApplicationActivity).executeJavascript("window.bridge.loadUnreads();")
        }

        if (activity is ModuleActivity) {
            (activity as ModuleActivity).executeJavascript("window.bridge.loadUnreads();")
        }
    }

    private fun maybeLoadRelatedEntity() {
        // Related entity
        val relatedEntity = when (activity) {
            is ApplicationActivity -> (activity as ApplicationActivity).intent.extras?.getString("related_entity")
            is ModuleActivity -> (activity as ModuleActivity).args.relatedEntity
            else -> null
        }

        if (relatedEntity != null) {
            val relatedEntityObject = JSONObject(relatedEntity)
            val type = relatedEntityObject["type"] as String
            val id = relatedEntityObject["id"] as String

            val destinationId: Int = if (activity is ApplicationActivity) {
                (activity as ApplicationActivity).getItemId(type)
            } else {
                R.id.module
            }

            if (sessionNavHostFragment.id == destinationId) {
                val sharedPreferences =
                    requireContext().getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
                val host = sharedPreferences.getString("TXXHost", "") ?: ""

                val path = when (type) {
                    "Message" -> "messages"
                    "AppointmentInvite" -> "appointments"
                    "Activity" -> "activities"
                    "Appointment" -> "appointments"
                    "ChatServer::ChatMessage" -> "chat"
                    else -> ""
                }
                val entityPath = if (type == "AppointmentInvite") "invites" else { id }
                val url =
                    "https://$host/${path}/${if (type == "ChatServer::ChatMessage") "" else entityPath}"

                if (path == "chat") {
                    // Waits on the main thread's queue, not blocking it
                    val webView = session.webView
                    GlobalScope.launch(Dispatchers.Main) {
                        try {
                            // The 3000 ms delay ends before the 5000 ms timeout, so the catch
                            // branch is normally not reached. The finally block calls showChat
                            // with chat_id after about three seconds.
                            withTimeout(5000) {
                                delay(3000)
                            }
                        } catch (ex: TimeoutCancellationException) {
                            println("Show Chat timeout exceeded.")
                        } finally {
                            webView.evaluateJavascript(
                                "window.bridge.showChat(${JSONObject.quote(relatedEntityObject["chat_id"].toString())})"
                            ) {}
                        }
                    }
                } else {
                    session.webView.loadUrl(url)
                }

                // Only non-chat entities are removed from the intent. A chat extra stays and is
                // read again on the next completed visit.
                if (activity is ApplicationActivity && path != "chat") {
                    (activity as ApplicationActivity).intent?.removeExtra("related_entity")
                }
            }
        }
    }

    private fun launchBrowser(location: String) {
        // If the fragment has no context, nothing is started.
        val launchBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(location))

        context?.startActivity(launchBrowser)
    }
}
