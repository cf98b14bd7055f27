/*
 * Row data for section lists; only unreadCount can change after creation.
 */
package com.solranor.tixxt

data class SectionItem(val label: String, val type: String, val icon: Int? = null, val slug: String? = null, val host: String? = null, var unreadCount: Int? = 0, val parentSlug: String? = null)
