/*
 * Supplies a view getter for a view holder, preferring a fixed view over the holder's item view.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class ViewHolderViewOrItemView(
    private val thisBind: RecyclerView.ViewHolder,
    private val view: View?
) : (RecyclerView.ViewHolder?) -> View? {
    /**
     * The result is non-null because the item view fallback is always set.
     */
    override fun invoke(holder: RecyclerView.ViewHolder?): View = view ?: thisBind.itemView
}
