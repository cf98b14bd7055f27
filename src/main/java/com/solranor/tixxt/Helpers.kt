/*
 * Reads app-wide settings from the "TXXPreferences" SharedPreferences: theme colors as a
 * JSONObject and navigation items as a JSONArray. Each falls back to a built-in default when
 * nothing usable is stored. A separate lookup maps icon names to drawable resources.
 */
package com.solranor.tixxt

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

fun getColors(context: Context): JSONObject {
    // Fallback palette; its keys are the ones callers such as the toolbar styling read with get.
    val defaultColors = JSONObject(
        """{
                "tab_bar": "#e4e4e7",
                "tab_bar_item_active": "#000000",
                "tab_bar_item_active_bg": "#99beda",
                "tab_bar_item": "#71717a",
                "navigation_bar": "#27272a",
                "navigation_bar_text": "#ffffff"
            }"""
    )
    val sharedPreferences = context.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
    val colorsJSON = sharedPreferences.getString("TXXColors", "") as String
    // An empty or "{}" value falls back to the defaults. Any other stored object replaces them
    // whole, with no merging, so it must supply every key callers ask for, and malformed JSON
    // throws.
    val colors = if (colorsJSON != "" && colorsJSON != "{}") JSONObject(colorsJSON) else defaultColors

    return colors
}

fun getNavigationItems(context: Context): JSONArray {
    // Written with unquoted keys and single quotes, which the lenient org.json parser accepts.
    val defaultNavigationItems = JSONArray("""
        [{ type: 'activitystreams', icon: 'globe', isDefault: true, isEntryPoint: true, label: 'Beiträge', options: {} },
  { type: 'messages', icon: 'envelope-o', isEntryPoint: false, isDefault: true, label: 'Nachrichten', options: {} },
  { type: 'appointments', icon: 'calendar', isEntryPoint: false, isDefault: true, label: 'Termine', options: {} },
  { type: 'files', icon: 'folder-open-o', isEntryPoint: false, isDefault: true, label: 'Dateien', options: {} },
  {
    type: 'more',
    icon: 'bars',
    isEntryPoint: false,
    isDefault: true,
    label: 'Mehr',
    options: {
      items: [
        { type: 'directory', icon: 'list-alt', isDefault: true, isEntryPoint: false, label: 'Verzeichnisse', options: {} },
        { type: 'pages', icon: 'file-o', isDefault: true, isEntryPoint: false, label: 'Seiten', options: {} },
        { type: 'settings', icon: 'cog', isDefault: true, isEntryPoint: false, label: 'Einstellungen', options: {} }
      ]
    }
  }]
    """)
    val sharedPreferences = context.getSharedPreferences("TXXPreferences", Context.MODE_PRIVATE)
    val navigationItemsJSON = sharedPreferences.getString("TXXNavigationItems", "")
    // Only an empty string falls back here, so a stored "[]" gives an empty list rather than the
    // defaults.
    val navigationItems = if (navigationItemsJSON != "") JSONArray(navigationItemsJSON) else defaultNavigationItems

    return navigationItems
}

/**
 * Names without a mapping, such as "folder-open" without the trailing "-o", get the globe icon,
 * the same one "globe" maps to.
 */
fun getIconId(icon: String): Int {
    return when (icon) {
        "envelope-o" -> R.drawable.custom_inbox_icon
        "bullhorn" -> R.drawable.custom_bullhorn_icon
        "file-o" -> R.drawable.custom_file_icon
        "bookmark-o" -> R.drawable.custom_bookmark_icon
        "user-circle-o" -> R.drawable.custom_user_circle_icon
        "handshake-o" -> R.drawable.custom_handshake_icon
        "calendar" -> R.drawable.custom_calendar_icon
        "external-link" -> R.drawable.custom_external_link_icon
        "cog" -> R.drawable.custom_gear_icon
        "bars" -> R.drawable.custom_drawer_icon
        "book" -> R.drawable.custom_book_icon
        "flag" -> R.drawable.custom_flag_icon
        "link" -> R.drawable.custom_link_icon
        "globe" -> R.drawable.custom_globe_icon
        "users" -> R.drawable.custom_users_icon
        "folder-o" -> R.drawable.custom_folder_icon
        "paperclip" -> R.drawable.custom_paperclip_icon
        "file-text-o" -> R.drawable.custom_file_text_icon
        "comments-o" -> R.drawable.custom_chat_icon
        "columns" -> R.drawable.custom_columns_icon
        "list-alt" -> R.drawable.custom_list_icon
        "folder-open-o" -> R.drawable.custom_folder_open_icon
        "certificate" -> R.drawable.custom_certificate_icon
        else -> R.drawable.custom_globe_icon
    }
}
