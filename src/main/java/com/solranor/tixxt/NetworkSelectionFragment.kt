/*
 * Shows an indeterminate progress bar while it works out where the app should go next and fetches
 * a mobile config for that decision. loadNetworks first picks an early redirect from stored
 * preferences and the package name, then requests the config over HTTP in every case. The
 * asynchronous answer is parsed with Gson into CommanderResponse, its networks and external links
 * are saved back to the same preferences, and the network count and content types decide which
 * NetworkLoadListener method runs. The preferences file "TXXPreferences" is the state this code
 * shares with the rest of the app.
 */
package com.solranor.tixxt

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class NetworkSelectionFragment() : Fragment() {
    /**
     * Set by the secondary constructor or by onAttach; loadNetworks reads it, so calling that
     * method before either has run throws, because the property is lateinit.
     */
    private lateinit var context: Context

    constructor(context: Context) : this() {
        this.context = context
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.network_select, container, false)
        view.findViewById<ProgressBar>(R.id.progressBar).isIndeterminate = true
        return view
    }

    /**
     * A saved login plus a stored host leads to login, and otherwise only the two listed package
     * names go to add-network selection. Either way the config request below is still sent, so a
     * listener method may run here and again from the response.
     */
    fun loadNetworks(listener: NetworkLoadListener){
        val sharedPreferences = context.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
        val userLoggedIn = sharedPreferences.getBoolean("TXXUserLoggedIn", false)
        val host = sharedPreferences.getString("TXXHost", null)
        val packageManager =  context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        val appPackage = packageInfo.packageName
        if(userLoggedIn && host != null){
            listener.redirectToLogin()
        }else{
            if(appPackage == "com.solranor.tixxt.unicorn" || appPackage == "com.solranor.tixxt"){
                listener.redirectToAddNetworkSelection()
            }
        }
        val appVersion = packageInfo.versionName
        // Package name, version name and platform go in the query string; a null versionName
        // appears as the text null through the string template.
        val url = "https://cdn.appvendor.example/api/mobile/config?b=$appPackage&v=$appVersion&p=android"

        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()

        // enqueue returns at once, and OkHttp runs these callbacks on its own worker thread, so
        // listener methods called from them run off the main thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("ERROR LOADING NETWORKS", e.toString())
                listener.onNetworkLoadFailed("Network load failed: $e")
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-2xx status, an empty answer or one without networks reports failure, as a
                // transport error does.
                if (response.isSuccessful) {
                    val responseBody = response.body?.string()
                    val commanderResponse = parseResponse(responseBody)
                        ?: return listener.onNetworkLoadFailed("Network load failed with an empty answer")
                    val networks = commanderResponse.networks
                    val contents = commanderResponse.contents
                    val externalLinks = commanderResponse.externalLinks
                    val networkArrayJson = Gson().toJson(networks)
                    with(sharedPreferences.edit()) {
                        remove("TXXNetworks") // Remove the existing value
                        putString("TXXNetworks", Gson().toJson(networks))
                        putString("TXXExternalLinks", Gson().toJson(externalLinks))
                        apply()
                    }
                    // Worked cases: two or more networks go to selection with the JSON list,
                    // exactly one has its host stored as TXXHost, and zero ends in a failure
                    // report.
                    if(networks.size > 1){
                        listener.redirectToNetworkSelection(networkArrayJson)
                    }else{
                        val editor = sharedPreferences.edit()
                        val network = networks.firstOrNull()
                            ?: return listener.onNetworkLoadFailed("Network load failed: no network")
                        editor.putString("TXXHost", network.host)
                        editor.apply()
                        // When contents is present, any entry of type activitystream wins over
                        // login; when contents is null, no listener method is called for a single
                        // network.
                        if(contents != null){
                            if(contents.any { obj -> obj.type == "activitystream" }){
                                listener.redirectToExternalStream(contents, networks.first())
                                return
                            }
                            listener.redirectToLogin()
                        }
                    }
                } else {
                    // On the success path string() reads and closes the body, so only this branch
                    // closes the response itself.
                    response.close()
                    listener.onNetworkLoadFailed("Network load failed with code ${response.code}")
                }
            }
        })
    }

    /**
     * A null or empty body gives null.
     */
    fun parseResponse(responseBody: String?): CommanderResponse? {
        val gson = Gson()
        val type = object : TypeToken<CommanderResponse>() {}.type
        return gson.fromJson(responseBody, type)
    }
    /**
     * Shape of the config answer; Gson fills it by field name, so the property names must match
     * the JSON keys.
     */
    data class CommanderResponse(
        val stage: String,
        val networks: List<Network>,
        val contents: List<Content>?,
        val externalLinks: List<String>?
    )

    data class Network(
        val name: String,
        val host: String
    )

    data class Content(
        val type: String,
        val host: String,
        val slug: String,
        val label: String
    )

    /**
     * Implemented by the host of this fragment; methods may be called directly from loadNetworks
     * and later from the HTTP callback thread.
     */
    interface NetworkLoadListener {
        fun onNetworkLoadFailed(error: String)
        fun redirectToAddNetworkSelection()
        fun redirectToExternalStream(contents: List<Content>, network: Network)
        fun redirectToNetworkSelection(networks: String)
        fun redirectToLogin()
    }
}
