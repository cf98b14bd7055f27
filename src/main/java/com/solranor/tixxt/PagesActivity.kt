/*
 * Shows the pages screen under a toolbar themed from app-wide colors. onCreate sets the layout and
 * hands off to customizeNavigationBar, which installs the toolbar as the action bar with a custom
 * title view and back icon, wires the back button to close the activity, and then tints the bar,
 * title and icon. The icon has to be set before styling runs, because styling reads it back from
 * the toolbar.
 */
package com.solranor.tixxt

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat

class PagesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pages_activity)
        supportActionBar?.title = "Seiten"
        customizeNavigationBar()
    }

    private fun customizeNavigationBar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setCustomView(R.layout.custom_title)
            // setDisplayOptions replaces every display flag, so only the custom view shows and the
            // default title is hidden.
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            val titleTextView = customView?.findViewById<TextView>(R.id.customTitleTextView)
            titleTextView?.text = getString(R.string.pages_module_title)
        }
        toolbar.setNavigationIcon(R.drawable.chevron_left_regular)
        setupNavigationButton()
        styleNavigationBar()
    }
    private fun styleNavigationBar() {
        val colors = getColors(this)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val titleTextView = supportActionBar?.customView?.findViewById<TextView>(R.id.customTitleTextView)
        titleTextView?.setTypeface(null, Typeface.BOLD)
        // Both values must be color strings that Color.parseColor accepts, such as #RRGGBB;
        // otherwise parsing throws IllegalArgumentException.
        val navigationBar: String = colors.get("navigation_bar") as String
        val navigationBarText: String = colors.get("navigation_bar_text") as String
        // Set the toolbar's background color
        toolbar.setBackgroundColor(Color.parseColor(navigationBar))
        // Set the title text color
        toolbar.setTitleTextColor(Color.parseColor(navigationBarText))
        // Set the custom title text color
        titleTextView?.setTextColor(Color.parseColor(navigationBarText))
        // Set the back arrow color
        val upArrow = toolbar.navigationIcon!!
        // mutate keeps the tint from spreading to other drawables that share the same resource
        // state.
        val wrappedDrawable = DrawableCompat.wrap(upArrow).mutate()
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(navigationBarText))
        invalidateOptionsMenu()
    }
    private fun setupNavigationButton() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }
}
