/*
 * Walks the app's screens from its launch intent. Each started intent is built into an activity,
 * and the activity's title and visible list texts are printed. The next activity it starts becomes
 * the next step, and the loop ends once nextScreen finds none within its wait. The StandInServer
 * reads the file named by the standin.data system property and is closed when the walk ends.
 */
package com.solranor.tixxt

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File

/**
 * Starts the app as its launcher does, on Robolectric with the stand-in servers, and prints each
 * screen it opens: `mvn -B test -Dtest=Start` (README).
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() = StandInServer(File(System.getProperty("standin.data"))).use {
        val app = RuntimeEnvironment.getApplication()
        // Null when the package has no launcher activity, and then nothing is printed.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // Uses the custom title view in the support action bar if there is one, else the
            // activity title.
            println("== ${activity.javaClass.simpleName}: ${(activity as? AppCompatActivity)?.supportActionBar?.customView?.findViewById<TextView>(R.id.customTitleTextView)?.text ?: activity.title}")
            printRows(activity.window.decorView)
            intent = nextScreen()
        }
    }

    /** The next activity the app starts, waited for while the app's own requests run. */
    private fun nextScreen(): Intent? {
        // Up to 50 tries 100 ms apart, about five seconds, before giving up.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private fun printRows(view: View) {
        // Only visible section headers, item names and empty texts are printed; item names get a
        // deeper indent and a dash.
        if (view.isShown && view is TextView && view.id in listOf(R.id.sectionNameTextView, R.id.itemNameTextView, R.id.emptyTextView)) {
            println((if (view.id == R.id.itemNameTextView) "   - " else "   ") + view.text)
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printRows(view.getChildAt(it)) }
    }
}
