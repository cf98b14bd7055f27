/*
 * Callback for an add-network button click, passing entered text along.
 */
package com.solranor.tixxt

interface OnAddNetworkListener {
    fun onAddNetworkButtonClicked(text: String)
}
