/*
 * Shows a list of networks, lets the user pick one or verify and add a new one, and then opens
 * LoginActivity. The list comes from a JSON "networks" extra on the launching intent or, if that
 * extra is absent, from the "TXXNetworks" entry in the "TXXPreferences" file. networkList is
 * shared by reference with the SectionAdapter, so the menu toggle edits it in place before
 * renewing the adapter. Picking a network stores "TXXHost". Adding one calls the host's verify
 * endpoint with OkHttp, merges the returned network into "TXXNetworks" and stores host and token.
 * Both paths end in redirectToLogin, which finishes this screen.
 */
package com.solranor.tixxt

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.security.SecureRandom
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/*
    Network selection screen. Lists the known networks and lets the user add a new one;
    choosing a network leads to the Login screen.
 */
class NetworkSelectActivity: AppCompatActivity(), OnItemClickListener, OnAddNetworkListener {
    private lateinit var listView: RecyclerView
    /**
     * Starts empty and is replaced in setupNetworkList. After that, the same list object backs the
     * adapter's only section.
     */
    private var networkList: MutableList<SectionItem> = mutableListOf()
    var selectedNetwork: NetworkSelectionFragment.Network? = null
    /**
     * False until the first tap on the add-network menu action. Each tap flips it.
     */
    var showAddNetworkItem = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.network_select_activity)
        // Set up the RecyclerView; its adapter is attached in setupNetworkList()
        listView = findViewById(R.id.networkSelectList)
        listView.layoutManager = LinearLayoutManager(this)
        customizeNavigationBar()
        // The toolbar is set up before the list, and the list needs listView's layout manager from
        // the line above.
        setupNetworkList()
    }

    private fun setupNetworkList() {
        val prefs = getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
        val networks = intent.extras?.getString("networks")
        // An intent extra takes precedence over saved preferences, even when it holds an empty
        // array such as "[]". In that case the list stays empty and the stored networks are not
        // read.
        networks?.let {
            networkList = Gson().fromJson(networks, Array<NetworkSelectionFragment.Network>::class.java).map {
                // Each network becomes a SectionItem tagged "network" that carries its name and
                // host.
                SectionItem(it.name, "network", null, null, it.host)
            }.toMutableList()
        } ?: run {
            val existingNetworks = prefs.getString("TXXNetworks", null)
            existingNetworks?.let {
                networkList = Gson().fromJson(it, Array<NetworkSelectionFragment.Network>::class.java).map {
                    SectionItem(it.name, "network", null, null, it.host)
                }.toMutableList()
            }
        }
        // A single section with an empty title holds every item.
        val sections = listOf(
            Section("", networkList)
        )
        val adapter = SectionAdapter(sections, this, resources, this, this)
        listView.adapter = adapter

        // Check if networkList is empty and show empty text view
        if (networkList.isEmpty()) {
            // Visibility is only set here, once, when the list starts out empty.
            findViewById<TextView>(R.id.emptyTextView).visibility = View.VISIBLE
        }
    }

    data class NetworkResponse(
        val token: String,
        val network: NetworkSelectionFragment.Network
    )

    /**
     * Gson returns null for a null or empty body and throws JsonParseException for malformed JSON.
     * Because Gson fills objects without Kotlin's null checks, the non-null fields of
     * NetworkResponse can still be null at runtime.
     */
    fun parseResponse(responseBody: String?): NetworkResponse? {
        val gson = Gson()
        val type = object : TypeToken<NetworkResponse>() {}.type
        return gson.fromJson(responseBody, type)
    }

    private fun redirectToLogin() {
        // This reads the extra from the activity's own intent, before the local val below shadows
        // that name. A missing extra is passed on as null.
        val relatedEntity = intent.extras?.getString("related_entity")
        val intent = Intent(this, LoginActivity::class.java).apply {
            putExtra("related_entity", relatedEntity)
        }

        startActivity(intent)
        // Finishing removes this screen, so going back from Login does not return here.
        finish()
    }

    private fun customizeNavigationBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setCustomView(R.layout.custom_title)
        // Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so the default title is
        // hidden and only custom_title is shown.
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        val titleTextView = supportActionBar?.customView?.findViewById<TextView>(R.id.customTitleTextView)
        titleTextView?.text = getString(R.string.network_selection_title)
        // This must run after setCustomView, because the styling looks up the title view inside
        // the custom view.
        styleNavigationBar()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The color string goes through Color.parseColor, so it must be in a form that method
        // accepts, such as "#RRGGBB".
        val textColor = getColors(this)["navigation_bar_text"] as String
        menuInflater.inflate(R.menu.menu_add_network, menu)

        // Set the color for the menu item
        val size = menu.size()
        for (i in 0 until size) {
            val menuItem = menu.getItem(i)
            // Every item in menu_add_network must have an icon, or this non-null assertion throws.
            val drawable = menuItem.icon!!
            val wrapDrawable = DrawableCompat.wrap(drawable)
            // mutate() keeps the tint on this drawable instead of the state it shares with other
            // drawables loaded from the same resource.
            DrawableCompat.setTint(wrapDrawable.mutate(), Color.parseColor(textColor))
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add_network -> {
                showAddNetworkItem = !showAddNetworkItem
                // Toggle add network
                val adapter = listView.adapter as SectionAdapter

                // Add or remove the static item based on the flag
                val staticData = SectionItem("", "add_network")
                // The adapter was built from networkList, so adding or removing here also changes
                // its list.
                if (showAddNetworkItem) {
                    // Inserting at index 0 puts the add-network row above every network, so the
                    // first tap shows it at the top.
                    networkList.add(0, staticData) // Add the static item at the top
                } else {
                    // remove() looks for an element equal to this new SectionItem, not for the
                    // exact object inserted earlier.
                    networkList.remove(staticData) // Remove the static item
                }
                adapter.renewList(listOf(Section("", networkList)))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun styleNavigationBar() {
        val colors = getColors(this)

        // Customize the toolbar's colors
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val titleTextView = supportActionBar?.customView?.findViewById<TextView>(R.id.customTitleTextView)

        // Set the text style
        titleTextView?.setTypeface(null, Typeface.BOLD)

        // Customize the toolbar's background color
        toolbar.setBackgroundColor(Color.parseColor(colors["navigation_bar"] as String))

        // Customize the toolbar's text color
        toolbar.setTitleTextColor(Color.parseColor(colors["navigation_bar_text"] as String))

        // Customize the title's text color
        titleTextView?.setTextColor(Color.parseColor(colors["navigation_bar_text"] as String))
    }

    override fun onItemClick(item: SectionItem) {
        val prefs = getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
        with(prefs.edit()) {
            // The chosen host is stored before redirecting, so the next screen can read it from
            // the same preferences file. apply() updates memory at once and writes to disk in the
            // background.
            putString("TXXHost", item.host)
            apply()
        }
        redirectToLogin()
    }

    private fun showAddNetworkError() {
        // Show error dialog
        val builder = AlertDialog.Builder(this@NetworkSelectActivity)
        builder.setMessage(getString(R.string.add_network_error_text))
        // Set custom message with red text color for error
        val errorMessage = getString(R.string.add_network_error_text)
        val redColor = ContextCompat.getColor(this@NetworkSelectActivity, android.R.color.holo_red_dark)
        // This replaces the message set two lines above with an HTML version wrapped in a font
        // color tag.
        builder.setMessage(Html.fromHtml("<font color='$redColor'>$errorMessage</font>"))
        val dialog = builder.create()
        // The "Ok" button only closes the dialog. The lambda's dialog parameter shadows the local
        // val.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Ok") { dialog, _ ->
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onAddNetworkButtonClicked(text: String) {
        val prefs = getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)

        val url = "https://$text/api/v1/network/verify?turbo_app=true&state=${SecureRandom().nextInt()}"
        val client = OkHttpClient()
        // A host that makes no valid URL gets the same error as one that can't be reached
        val httpUrl = url.toHttpUrlOrNull() ?: return showAddNetworkError()
        val request = Request.Builder()
            .url(httpUrl)
            .build()

        // OkHttp runs these callbacks off the main thread. onFailure therefore switches to the UI
        // thread before showing the dialog, and the error paths in onResponse route through
        // onFailure to reach it.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    showAddNetworkError()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // A response that is not successful, or has no network in its body, shows the
                // error dialog: no saved data and no redirect.
                if (response.isSuccessful) {
                    val responseBody = response.body?.string()
                    // Malformed JSON becomes null here, so it follows the same error path as a
                    // missing network.
                    val apiResponse = try { parseResponse(responseBody) } catch (e: JsonParseException) { null }
                    val newNetwork = apiResponse?.network
                        ?: return onFailure(call, IOException("No network in the answer"))
                    val token = apiResponse.token

                    // Get existing networks from SharedPreferences

                    val existingNetworks = prefs.getString("TXXNetworks", null)
                    val networks = if (existingNetworks != null) {
                        // The verified network is appended after the saved ones, so a new host
                        // ends up at the end of the stored list.
                        Gson().fromJson(existingNetworks, Array<NetworkSelectionFragment.Network>::class.java).toMutableList().also {
                            it.add(newNetwork)
                        }
                    } else {
                        mutableListOf(newNetwork)
                    }

                    // Save updated networks to SharedPreferences
                    with(prefs.edit()) {
                        // toSet() keeps first-seen order and drops networks equal to one already
                        // present. A re-added network therefore stays where it was first saved.
                        putString("TXXNetworks", Gson().toJson(networks.toSet().toList()))
                        // The stored host is the text as typed, not the host field of the returned
                        // network.
                        putString("TXXHost", text)
                        putString("TXXToken", token)
                        apply()
                    }
                    redirectToLogin()
                } else {
                    // The unread response is closed here. On the success path, body.string() reads
                    // and closes it.
                    response.close()
                    onFailure(call, IOException("Network verify failed with code ${response.code}"))
                }
            }
        })
    }
}
