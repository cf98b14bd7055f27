/*
 * Shows the web sign-in page for the host saved in shared preferences, under a toolbar styled from
 * the colors getColors returns. onCreate mounts a session host fragment, registers it with a
 * TurboActivityDelegate, then builds the toolbar. The toolbar's back arrow returns to
 * MainActivity.
 */
package com.solranor.tixxt

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import dev.hotwire.turbo.activities.TurboActivity
import dev.hotwire.turbo.delegates.TurboActivityDelegate

class LoginActivity : AppCompatActivity(), TurboActivity {

    override lateinit var delegate: TurboActivityDelegate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)

        supportActionBar?.title = "Anmelden"

        val sharedPreferences = this.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
        val host = sharedPreferences.getString("TXXHost", "")

        // The stored host is placed between the scheme and the /users/sign_in path to form the
        // session's start location.
        val fragment = MainSessionNavHostFragment("login", "https://${host ?: ""}/users/sign_in")

        // commitNow runs the transaction at once, so the fragment is already in R.id.login when
        // the delegate registers that container below.
        supportFragmentManager.beginTransaction()
            .replace(R.id.login, fragment)
            .commitNow()

        delegate = TurboActivityDelegate(this, R.id.login)
        delegate.registerNavHostFragment(R.id.login)

        customizeNavigationBar()
    }

    fun customizeNavigationBar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setCustomView(R.layout.custom_title)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)

        val customTitle: TextView? = supportActionBar?.customView?.findViewById(R.id.customTitleTextView)
        customTitle?.text = getString(R.string.login_title)

        // The icon must be set before styleNavigationBar, which reads navigationIcon with !! and
        // would throw on null.
        toolbar.setNavigationIcon(R.drawable.chevron_left_regular)

        setupNavigationButton()
        styleNavigationBar()
    }

    private fun styleNavigationBar() {
        val colors = getColors(this)

        val toolbar: Toolbar = findViewById(R.id.toolbar)

        val customTitle: TextView? = supportActionBar?.customView?.findViewById(R.id.customTitleTextView)
        customTitle?.setTypeface(null, Typeface.BOLD)

        // Each color entry is cast to String and parsed. A missing key fails the cast, and an
        // unparseable value makes parseColor throw.
        toolbar.setBackgroundColor(Color.parseColor(colors["navigation_bar"] as String))
        toolbar.setTitleTextColor(Color.parseColor(colors["navigation_bar_text"] as String))
        customTitle?.setTextColor(Color.parseColor(colors["navigation_bar_text"] as String))
        toolbar.navigationIcon!!.let { icon ->
            val wrappedDrawable = DrawableCompat.wrap(icon)
            // mutate keeps the tint from spreading to other drawables that share this icon's
            // state.
            val mutatedDrawable = wrappedDrawable.mutate()
            DrawableCompat.setTint(mutatedDrawable, Color.parseColor(colors["navigation_bar_text"] as String))
        }

        invalidateOptionsMenu()
    }

    /**
     * Back navigation starts MainActivity and finishes this activity instead of returning through
     * the back stack.
     */
    private fun setupNavigationButton() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
}
