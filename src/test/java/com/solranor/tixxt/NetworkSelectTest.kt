/*
 * Drives the network selection screen under Robolectric. Each test launches it with or without a
 * JSON list of networks in its extra and reads the rows the nested lists laid out. It then checks
 * what choosing or adding a network writes to the shared preferences and which screen starts next.
 * The helpers build on each other: launchSelect builds the activity, rows idles the main looper
 * before reading children, and toggleAddRow goes through the options menu so the add row shows as
 * the first row. The related entity set at launch must reach LoginActivity unchanged.
 */
package com.solranor.tixxt

import android.app.AlertDialog
import android.content.Intent
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class NetworkSelectTest {
    /**
     * Passed as the related_entity extra on every launch; the tests compare LoginActivity's extra
     * with this exact string.
     */
    private val relatedEntity = """{"type":"Message","id":"m1"}"""
    private val demo = """{"name":"Demo-Netzwerk","host":"demo.tixxt.example"}"""
    private val partner = """{"name":"Partner-Netzwerk","host":"partner.tixxt.example"}"""

    /**
     * With the default null, putExtra still runs, so the extra reads back as null and the screen
     * falls back to the TXXNetworks preference, as the second test shows.
     */
    private fun launchSelect(networks: String? = null) = launch<NetworkSelectActivity>(
        Intent(app, NetworkSelectActivity::class.java).putExtra("networks", networks).putExtra("related_entity", relatedEntity)
    )

    /** The laid-out rows of the list's sections. */
    private fun rows(activity: NetworkSelectActivity): List<View> {
        // Pending layout and adapter work has to run first, or the RecyclerViews may report no
        // children yet.
        idle()
        val sections = activity.findViewById<RecyclerView>(R.id.networkSelectList)
        // The outer list's children are sections, each with its own inner RecyclerView; flattening
        // them gives rows in screen order, so an index such as [1] counts across sections.
        return (0 until sections.childCount).flatMap { s ->
            val items = sections.getChildAt(s).findViewById<RecyclerView>(R.id.recyclerView)
            (0 until items.childCount).map { items.getChildAt(it) }
        }
    }

    /**
     * The add row has no name text view, so its label is null, as in listOf(null,
     * "Demo-Netzwerk").
     */
    private fun labels(activity: NetworkSelectActivity) = rows(activity).map { it.findViewById<TextView>(R.id.itemNameTextView)?.text?.toString() }

    private fun toggleAddRow(activity: NetworkSelectActivity): View? {
        // The menu item toggles the add row: a second call hides it again, and this then returns
        // null.
        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(R.id.action_add_network)))
        return rows(activity).firstOrNull()?.takeIf { it.findViewById<Button>(R.id.addNetworkButton) != null }
    }

    @Test
    fun choosingANetworkSavesItsHostAndOpensLogin() {
        // The stored list holds only the demo network, yet both networks from the extra are
        // listed, so the extra takes precedence over the preference.
        prefs.edit().putString("TXXNetworks", "[$demo]").commit()
        val select = launchSelect("[$demo,$partner]")
        assertEquals(View.GONE, select.findViewById<View>(R.id.emptyTextView).visibility)
        assertEquals(listOf("Demo-Netzwerk", "Partner-Netzwerk"), labels(select))

        // Index 1 is the partner row; its host, not the stored demo host, must become TXXHost.
        rows(select)[1].performClick()
        assertEquals("partner.tixxt.example", prefs.getString("TXXHost", null))
        val login = nextStarted()!!
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(relatedEntity, login.getStringExtra("related_entity"))
        assertTrue(select.isFinishing)
    }

    @Test
    fun withoutTheExtraStoredNetworksAreListedElseTheEmptyText() {
        // No extra and no stored list: the empty text shows and no row is laid out.
        val empty = launchSelect()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.emptyTextView).visibility)
        assertEquals(emptyList<String>(), labels(empty))

        prefs.edit().putString("TXXNetworks", "[$partner]").commit()
        val stored = launchSelect()
        assertEquals(View.GONE, stored.findViewById<View>(R.id.emptyTextView).visibility)
        assertEquals(listOf("Partner-Netzwerk"), labels(stored))
    }

    @Test
    fun addingAKnownHostStoresItOnceAndOpensLogin() = serve("""{"configs": {}, "networks": [$demo]}""").use {
        prefs.edit().putString("TXXNetworks", "[$demo]").commit()
        val select = launchSelect()
        val addRow = toggleAddRow(select)!!
        assertEquals(listOf(null, "Demo-Netzwerk"), labels(select))
        val field = addRow.findViewById<TextView>(R.id.textInputEditText)
        val button = addRow.findViewById<Button>(R.id.addNetworkButton)
        // The button follows the field: disabled while empty, enabled once a host is typed,
        // disabled again when cleared.
        assertFalse(button.isEnabled)
        field.text = "demo.tixxt.example"
        assertTrue(button.isEnabled)
        field.text = ""
        assertFalse(button.isEnabled)

        field.text = "demo.tixxt.example"
        button.performClick()
        val login = nextStarted()!!
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(relatedEntity, login.getStringExtra("related_entity"))
        // The stored list still holds one demo entry, so adding a host already stored does not
        // duplicate it.
        assertEquals("[$demo]", prefs.getString("TXXNetworks", null))
        assertEquals("demo.tixxt.example", prefs.getString("TXXHost", null))
        // Only the presence of a token is checked, not its value.
        assertNotNull(prefs.getString("TXXToken", null))
    }

    @Test
    fun aHostThatCannotBeReachedShowsTheRedError() {
        val select = launchSelect("[$partner]")
        assertNotNull(toggleAddRow(select))
        assertNull(toggleAddRow(select))
        assertEquals(listOf("Partner-Netzwerk"), labels(select))
        val addRow = toggleAddRow(select)!!
        addRow.findViewById<TextView>(R.id.textInputEditText).text = "nowhere.tixxt.example"
        addRow.findViewById<Button>(R.id.addNetworkButton).performClick()

        var dialog: AlertDialog? = null
        // The request finishes off the main thread, so this polls up to 200 times, idling and then
        // sleeping 50 ms between tries (about ten seconds at most), and keeps the first dialog
        // found.
        repeat(200) { idle(); dialog = dialog ?: ShadowAlertDialog.getLatestAlertDialog(); if (dialog == null) Thread.sleep(50) }
        val message = shadowOf(dialog!!).message as Spanned
        assertEquals(app.getString(R.string.add_network_error_text), message.toString())
        val red = ContextCompat.getColor(app, android.R.color.holo_red_dark)
        // Exactly one foreground color span, holo_red_dark, must lie on the message.
        assertEquals(listOf(red), message.getSpans(0, message.length, ForegroundColorSpan::class.java).map { it.foregroundColor })
        // A failed add starts no screen and leaves TXXHost unset.
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(prefs.getString("TXXHost", null))

        // nor can a host with a stray character in it
        ShadowAlertDialog.reset()
        // A space in the host fails as well; here a single idle is enough before the dialog is
        // read.
        addRow.findViewById<TextView>(R.id.textInputEditText).text = "demo tixxt.example"
        addRow.findViewById<Button>(R.id.addNetworkButton).performClick()
        idle()
        assertEquals(app.getString(R.string.add_network_error_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
