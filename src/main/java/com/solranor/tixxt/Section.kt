/*
 * Holds one named group of SectionItem rows, in the form SectionAdapter receives it.
 */
package com.solranor.tixxt

data class Section(
    val sectionName: String,
    val items: List<SectionItem>
)
