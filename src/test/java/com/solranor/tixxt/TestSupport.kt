package com.solranor.tixxt

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import dev.hotwire.turbo.session.TurboSessionNavHostFragment
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File

val app: Application get() = RuntimeEnvironment.getApplication()
/**
 * The same preferences file the app reads and writes.
 */
val prefs: SharedPreferences get() = app.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The next activity the app starts, waited for while its requests run on OkHttp's threads. */
fun nextStarted(seconds: Int = 5): Intent? {
    // seconds × 20 polls of 50 ms; the default of 5 gives 100 polls, about five seconds.
    repeat(seconds * 20) {
        idle()
        // nextStartedActivity removes the intent it returns, so each start is seen only once.
        shadowOf(app).nextStartedActivity?.let { return it }
        Thread.sleep(50)
    }
    return null
}

inline fun <reified T : Activity> launch(intent: Intent = Intent(app, T::class.java)): T =
    Robolectric.buildActivity(T::class.java, intent).setup().get().also { idle() }

/** The stand-in servers, answering from a data file written here. */
fun serve(data: String) = StandInServer(File.createTempFile("standin", ".json").apply { writeText(data); deleteOnExit() })

/** Taps the toolbar's navigation button (back arrow or drawer icon). */
fun tapNavigation(activity: Activity) {
    val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
    (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
}

fun sessionHost(activity: FragmentActivity, containerId: Int) =
    activity.supportFragmentManager.findFragmentById(containerId) as TurboSessionNavHostFragment

fun webFragment(activity: FragmentActivity, containerId: Int) =
    sessionHost(activity, containerId).childFragmentManager.fragments.single() as WebFragment

/** The page, played by the test: a message posted through the interface the app registered on its web view. */
fun post(webView: WebView, message: String) =
    (shadowOf(webView).getJavascriptInterface("nativeApp") as NativeJavaScriptInterface).postMessage(message)

/** Each script the app runs in the web view, one main-thread task at a time, until one matches. */
fun scriptsUntil(webView: WebView, last: String): List<String> {
    val scripts = mutableListOf<String>()
    repeat(200) {
        val looper = shadowOf(Looper.getMainLooper())
        // Runs one task at a time, because lastEvaluatedJavascript keeps only the latest script;
        // when idle it sleeps so background threads can post.
        if (looper.isIdle) Thread.sleep(25) else looper.runOneTask()
        val script = shadowOf(webView).lastEvaluatedJavascript
        // A script repeated back to back is recorded once.
        if (script != null && script != scripts.lastOrNull()) scripts += script
        if (script?.contains(last) == true) return scripts
    }
    return scripts
}

/** Stands in for FCM's answer to the token request: the token as Firebase Messaging stores it after one. */
fun answerFcmToken(token: String) {
    // Clears Firebase Messaging's static store so the next read sees the preferences written
    // below.
    FirebaseMessaging::class.java.getDeclaredField("store").apply { isAccessible = true }.set(null, null)
    FirebaseApp.clearInstancesForTest()
    FirebaseApp.initializeApp(app)
    val versionCode = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode.toString()
    // Written with this build's version code and the current time, as a token from a real request
    // would be stored.
    app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit().putString(
        "|T|${app.getString(R.string.gcm_defaultSenderId)}|*",
        JSONObject(mapOf("token" to token, "appVersion" to versionCode, "timestamp" to System.currentTimeMillis())).toString()
    ).commit()
}
