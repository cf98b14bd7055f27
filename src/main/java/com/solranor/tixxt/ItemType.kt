/*
 * Integer view-type codes ItemAdapter uses to choose a row's layout and holder.
 */
package com.solranor.tixxt

interface ItemType {
    companion object {
        const val SECTION_ITEM_TYPE = 1
        const val ADD_NETWORK_TYPE = 2
    }
}
