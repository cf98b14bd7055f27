/*
 * Immutable page name and slug, with value equality from data class.
 */
package com.solranor.tixxt

data class PageData(val name: String,
                    val slug: String)
