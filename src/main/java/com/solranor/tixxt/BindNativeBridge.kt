package com.solranor.tixxt

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import dev.hotwire.turbo.views.TurboWebView
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

fun bindNativeBridge(webView: TurboWebView, context: Context) {
    val njsi = NativeJavaScriptInterface()

    webView.settings.userAgentString = "tixxt App Android"
    webView.settings.javaScriptEnabled = true
    webView.addJavascriptInterface(njsi, "nativeApp")

    webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
    webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

    njsi.redirectLogin = { loggedIn ->
        val sharedPref = context.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
        with (sharedPref.edit()) {
            putBoolean("TXXUserLoggedIn", loggedIn)
            apply()
        }
        if (loggedIn) {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val bundleIdentifier = context.packageName
            val versionArr: List<String> = pInfo.versionName!!.split(".")
            val version = versionArr[0] + "." + versionArr[1]
            val buildNumber = versionArr[2]
            val name = android.os.Build.MODEL
            val systemVersion = android.os.Build.VERSION.RELEASE
            val model = android.os.Build.MODEL
            val brand = android.os.Build.BRAND
            val manufacturer = android.os.Build.MANUFACTURER
            FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    println("Fetching FCM registration token failed ${task.exception}")
                    return@OnCompleteListener
                }

                val payload = "{\"device_unique_id\": \"$deviceId\", \"device_token\": \"${task.result}\", \"app\": { \"bundle_id\": \"$bundleIdentifier\", \"build_number\": \"$buildNumber\", \"version\": \"$version\" }, \"device\": { \"name\" : \"$name\", \"user_agent\": \"\", \"system_version\": \"$systemVersion\", \"system_name\": \"Android\", \"model\": \"$model\", \"brand\": \"$brand\", \"manufacturer\": \"$manufacturer\", \"locale\": \"de\" } }"
                GlobalScope.launch(Dispatchers.Main) {
                    webView.evaluateJavascript("window.bridge.loadNetworkConfig();") { }
                    webView.evaluateJavascript("window.bridge.registerDevice($payload);") { }
                }
            })
            GlobalScope.launch(Dispatchers.Main) {
                webView.evaluateJavascript("window.bridge.loadUnreads();") { }
            }
        } else {
            if (context is AppCompatActivity) {
                if ((context !is LoginActivity) && context !is ExternalStreamActivity) {
                    val intent = Intent(context, MainActivity::class.java)
                    context.startActivity(intent)
                    context.finish()
                }
            }
        }
    }
    njsi.redirectLogout = {
        GlobalScope.launch(Dispatchers.Main) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            webView.clearCache(true)
            webView.clearHistory()
            val sharedPreferences = context.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
            with (sharedPreferences?.edit()) {
                this?.putBoolean("TXXUserLoggedIn", false)
                this?.apply()
            }
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            (context as Activity).finish()
        }
    }
    njsi.setMembershipId = { membershipId ->
        val sharedPref = context.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
        with (sharedPref.edit()) {
            putString("TXXMembershipId", membershipId)
            apply()
        }
    }
    njsi.setNetworkConfig = { networkConfig ->
        val sharedPreferences = context.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
        with (sharedPreferences.edit()) {
            val theme: JSONObject = networkConfig.get("theme") as JSONObject
            val colors: JSONObject = theme.get("colors") as JSONObject
            putString("TXXColors", colors.toString())
            val name: String = networkConfig.get("name") as String
            putString("TXXNetworkName", name)
            val navigationItems = networkConfig.get("turbo_app_navigation_items") as JSONArray
            putString("TXXNavigationItems", navigationItems.toString())
            apply()
        }
        if (context is LoginActivity) {
            val extras = context.intent.extras
            val relatedEntity = extras?.getString("related_entity")
            val intent = Intent(context, ApplicationActivity::class.java)
            intent.putExtra("related_entity", relatedEntity)
            context.startActivity(intent)
            context.finish()
        }
        if (context is ApplicationActivity) {
            context.styleNavigationBar()
        }
    }
    njsi.doFileDownload = { fileOptions ->
        val sharedPreferences = context.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
        val host = sharedPreferences?.getString("TXXHost", "") ?: ""
        val token = fileOptions.get("authToken") as JSONObject
        val tokenString = token.get("token") as String
        // Strips the own host from the target url before it is handed to the web session
        val hostPattern = Pattern.compile("\\bhttps://" + Pattern.quote(host) + "\\b")
        val url = fileOptions.get("options") as String
        val targetUri = hostPattern.matcher(url).replaceAll("")
        val webSessionUri = Uri.parse("https://${host}/create-web-session?token=${Uri.encode(tokenString)}&uri=${Uri.encode(targetUri)}")
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(context, webSessionUri)
    }
    njsi.setPages = { pages ->
        val sharedPreferences = context.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
        with (sharedPreferences.edit()) {
            putString("TXXPages", pages.toString())
            apply()
        }
    }
    njsi.navigateBack = {
        if (context is Activity) {
            context.finish()
        }
    }
    njsi.setDeviceUniqueId = {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val name = android.os.Build.MODEL
        GlobalScope.launch(Dispatchers.Main) {
            val js = "window.bridge.setDeviceUniqueId({ id: '${deviceId}', name: '${name}' });"
            webView.evaluateJavascript(js) { }
        }
    }
    njsi.setUnreads = { unreads ->
        if (context is ApplicationActivity) {
            context.setUnreadsToTabBar(JSONObject("{ \"total\":0, \"activitystreams\":0, \"appointments\":0, \"messages\":0 }"))
            context.setUnreadsToTabBar(unreads)
        }
    }
    njsi.alert = { alertOptions ->
        var title = alertOptions.get("title") as String
        var message = alertOptions.get("message") as String
        val callbackName = alertOptions.get("callbackName") as String
        val defaultValue = alertOptions.optString("defaultValue", "false")
        if (message == "") {
            val explodedOptions: List<String> = title.split("\n")
            if (explodedOptions.size > 1) {
                title = explodedOptions[0]
                message = explodedOptions[1]
            }
        }
        val alertDialogBuilder = AlertDialog.Builder(context)
        val dialog: AlertDialog = alertDialogBuilder.create()
        if (defaultValue != "false") {
            val inflater = LayoutInflater.from(context)
            val dialogView: View = inflater.inflate(R.layout.alert_input_layout, null)
            dialog.setView(dialogView)
            val titleTextView = dialogView.findViewById<TextView>(R.id.dialog_title)
            val messageTextView = dialogView.findViewById<TextView>(R.id.dialog_message)
            val inputEditText = dialogView.findViewById<EditText>(R.id.dialog_input)
            titleTextView.text = title
            messageTextView.text = message
            inputEditText.setText(defaultValue)
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK") { d, _ ->
                val userInput = inputEditText.text.toString()
                if (callbackName != "") {
                    GlobalScope.launch(Dispatchers.Main) {
                        val js = "window.bridge.${callbackName}(${JSONObject.quote(userInput)});"
                        webView.evaluateJavascript(js) { }
                    }
                }
                d.dismiss()
            }
        } else {
            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK") { d, _ ->
                if (callbackName != "") {
                    GlobalScope.launch(Dispatchers.Main) {
                        val js = "window.bridge.${callbackName}();"
                        webView.evaluateJavascript(js) { }
                    }
                }
                d.dismiss()
            }
        }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { d, _ ->
            d.dismiss()
        }
        dialog.show()
    }
}
