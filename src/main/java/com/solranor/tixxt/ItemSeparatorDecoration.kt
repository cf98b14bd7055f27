/*
 * Draws the separator drawable between the rows of a vertical list; construction throws if that
 * drawable resource can't be loaded, because of the !!.
 */
package com.solranor.tixxt

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

class ItemSeparatorDecoration(context: Context, private val margin: Int) : DividerItemDecoration(context, LinearLayoutManager.VERTICAL) {

    init {
        val drawableSeparator = ContextCompat.getDrawable(context, R.drawable.separator)
        setDrawable(drawableSeparator!!)
    }
}
