/*
 * Forces light mode, starts Firebase, creates the notification channel, then shows a
 * NetworkSelectionFragment and asks it to load networks with this activity as listener. The
 * listener callbacks route to the login, network selection or external stream screens. Each one
 * passes its data as Intent extras and finishes this activity.
 */
package com.solranor.tixxt

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.FirebaseApp
import com.google.gson.Gson

class MainActivity : AppCompatActivity(), NetworkSelectionFragment.NetworkLoadListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        FirebaseApp.initializeApp(this)

        // Creating a channel whose id already exists does not add a second one, so this can run on
        // every start.
        val channel = NotificationChannel(
            "android-notification-channel",
            "Tixxt Notification Channel",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        setContentView(R.layout.activity_main)

        // commit only schedules the transaction; loadNetworks results arrive through the
        // NetworkLoadListener methods below.
        val fragment = NetworkSelectionFragment(applicationContext)

        supportFragmentManager.beginTransaction()
            .replace(R.id.main_nav_host, fragment)
            .commit()
        fragment.loadNetworks(this)
    }

    override fun redirectToLogin() {
        // intent here is still the activity's launch intent, because the local val declared next
        // shadows it only from then on. So related_entity is carried from the incoming extras to
        // the new screen.
        val relatedEntity = intent.extras?.getString("related_entity")
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("related_entity", relatedEntity)
        startActivity(intent)
        finish()
    }

    override fun redirectToExternalStream(
        contents: List<NetworkSelectionFragment.Content>,
        network: NetworkSelectionFragment.Network
    ) {
        // Both objects are serialized to JSON with Gson so they can travel as String extras.
        val contentsJson = Gson().toJson(contents)
        val networkJson = Gson().toJson(network)

        val intent = Intent(this, ExternalStreamActivity::class.java)
        intent.putExtra("contents", contentsJson)
        intent.putExtra("network", networkJson)
        startActivity(intent)
        finish()
    }

    override fun redirectToNetworkSelection(networks: String) {
        val relatedEntity = intent.extras?.getString("related_entity")
        val intent = Intent(this, NetworkSelectActivity::class.java)
        intent.putExtra("networks", networks)
        intent.putExtra("related_entity", relatedEntity)
        startActivity(intent)
        finish()
    }

    /**
     * Same target as redirectToNetworkSelection, but without a networks extra.
     */
    override fun redirectToAddNetworkSelection() {
        val relatedEntity = intent.extras?.getString("related_entity")
        val intent = Intent(this, NetworkSelectActivity::class.java)
        intent.putExtra("related_entity", relatedEntity)
        startActivity(intent)
        finish()
    }


    override fun onNetworkLoadFailed(error: String) {
        Log.e("FAILED TO LOAD NETWORKS", error)
    }
}
