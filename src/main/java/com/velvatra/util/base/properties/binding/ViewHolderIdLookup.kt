/*
 * Supplies a view getter for a RecyclerView view holder, searching the holder's item view for the
 * stored id.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * ViewHolder id lookups
 */
internal class ViewHolderIdLookup(
    private val thisBind: RecyclerView.ViewHolder,
    private val id: Int
) : (RecyclerView.ViewHolder?) -> View? {

    override fun invoke(holder: RecyclerView.ViewHolder?): View? {
        AppMethodBeat.i(10927);
        // The argument is ignored and the holder's item view is always set, so a null result means
        // only that the id is missing.
        val findViewById = thisBind.itemView.findViewById<View>(id)
        AppMethodBeat.o(10927);
        return findViewById
    }
}
