package com.solranor.tixxt

// Define an interface for item click events
interface OnItemClickListener {
    /**
     * Called with the SectionItem that was tapped.
     */
    fun onItemClick(item: SectionItem)
}
