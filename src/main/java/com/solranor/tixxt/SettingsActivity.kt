package com.solranor.tixxt

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat

class SettingsActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // This title is replaced once customizeNavigationBar switches the bar to the custom title
        // view.
        supportActionBar?.title = "Einstellungen"

        customizeNavigationBar()
    }

    fun customizeNavigationBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The toolbar must become the support action bar before the custom view is set, otherwise
        // supportActionBar still refers to the previous bar.
        setSupportActionBar(toolbar)

        supportActionBar?.setCustomView(R.layout.custom_title)
        // DISPLAY_SHOW_CUSTOM alone also turns off the standard title, so only the custom text
        // view shows.
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        val customTitleTextView = supportActionBar?.customView?.findViewById<TextView>(R.id.customTitleTextView)
        customTitleTextView?.text = getString(R.string.settings_title)

        // Set up the navigation button
        toolbar.setNavigationIcon(R.drawable.chevron_left_regular)
        // Called after the icon is set; styleNavigationBar relies on that icon being present.
        setupNavigationButton()

        styleNavigationBar()
    }
    private fun styleNavigationBar() {
        // Colors are expected as strings parseable by Color.parseColor; a missing or malformed
        // value throws here.
        val colors = getColors(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val customTitleTextView = supportActionBar?.customView?.findViewById<TextView>(R.id.customTitleTextView)
        customTitleTextView?.setTypeface(null, Typeface.BOLD)

        // Set colors according to your theme or a color scheme you have defined
        toolbar.setBackgroundColor(Color.parseColor(colors["navigation_bar"] as String))
        val textColor = colors["navigation_bar_text"] as String
        toolbar.setTitleTextColor(Color.parseColor(textColor))
        customTitleTextView?.setTextColor(Color.parseColor(textColor))
        // Tint the navigation icon with the specific color
        val unwrappedDrawable = toolbar.navigationIcon!!
        val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable).mutate() // Wrap and mutate to avoid affecting other instances
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(textColor)) // Set the specific color

        invalidateOptionsMenu()
    }

    private fun setupNavigationButton() {
        // Set up the navigation button to close this activity
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }
}
