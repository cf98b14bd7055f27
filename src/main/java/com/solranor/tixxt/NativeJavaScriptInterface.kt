/*
 * Receives JSON messages from a web page through a WebView JavaScript bridge. Each recognised key
 * is routed to a callback property that the hosting code can replace. Every handler defaults to a
 * no-op, so a key whose handler has not been assigned is silently dropped. A single message can
 * trigger several handlers, which run in the fixed order of the checks in postMessage.
 */
package com.solranor.tixxt

import android.webkit.JavascriptInterface
import org.json.JSONArray
import org.json.JSONObject

class NativeJavaScriptInterface{
    var redirectLogout: () -> Unit = {}
    var setDeviceUniqueId: () -> Unit = {}
    var doFileDownload: (data: JSONObject) -> Unit = {}
    var redirectLogin: (isLoggedIn: Boolean) -> Unit = {}

    var setNetworkConfig: (networkConfig: JSONObject) -> Unit = {}
    var setMembershipId: (membershipId: String) -> Unit = {}
    var setUnreads: (unreadState: JSONObject) -> Unit = {}
    var alert: (data: JSONObject) -> Unit = {}
    var setPageTitle: (title: String) -> Unit = {}
    var navigateBack: () -> Unit = {}
    var setPages: (pages: JSONArray) -> Unit = {}

    // Each non-empty key of the web page's message is passed to its handler.
    @JavascriptInterface
    fun postMessage(message: String) {
        // WebView calls this method on a background thread, so any handler that touches views must
        // switch threads itself. A message that is not a JSON object throws JSONException here,
        // before any handler runs.
        val response = JSONObject(message)
        val isLoggedIn = response.optString("isLoggedIn")
        // optString returns "" for a missing key and turns a JSON boolean true into "true", so the
        // boolean and the string forms behave the same way. Any other value, such as "yes", is
        // ignored.
        if (isLoggedIn != "" && (isLoggedIn == "true" || isLoggedIn == "false")) {
            redirectLogin(isLoggedIn.toBoolean())
        }

        val deletedDevice = response.optString("deletedDevice")
        if (deletedDevice != "") {
            redirectLogout()
        }

        val unreadsRaw = response.optString("unreads")
        if (unreadsRaw != "") {
            // optString gives a nested object back as JSON text, which is parsed again here. If
            // the value is a plain string that is not JSON, this throws, and no later handler runs
            // for this message.
            val unreads = JSONObject(unreadsRaw)
            setUnreads(unreads)
        }

        val membershipIdRaw = response.optString("membershipId")
        if (membershipIdRaw != "") {
            setMembershipId(membershipIdRaw)
        }

        // Any non-empty value triggers the handler, and the value itself is not passed on. The
        // goBack and deletedDevice keys work the same way.
        val deviceUniqueIdRaw = response.optString("getDeviceUniqueId")
        if (deviceUniqueIdRaw != "") {
            setDeviceUniqueId()
        }

        val goBackRaw = response.optString("goBack")
        if (goBackRaw != "") {
            navigateBack()
        }

        val pageTitle = response.optString("pageTitle")
        if (pageTitle != "") {
            setPageTitle(pageTitle)
        }

        val networkConfigRaw = response.optString("setNetworkConfig")
        if (networkConfigRaw != "") {
            val networkConfig = JSONObject(networkConfigRaw)
            setNetworkConfig(networkConfig)
        }

        val pagesRaw = response.optString("setPages")
        if (pagesRaw != "") {
            // This value must be a JSON array; an object or plain text throws here.
            val pages = JSONArray(pagesRaw)
            setPages(pages)
        }

        val alertRaw = response.optString("alert")
        if (alertRaw != "") {
            val alertJSON = JSONObject(alertRaw)
            alert(alertJSON)
        }

        val fileDownloadRaw = response.optString("fileDownload")
        if (fileDownloadRaw != "") {
            val fileDownload = JSONObject(fileDownloadRaw)
            doFileDownload(fileDownload)
        }
    }
}
