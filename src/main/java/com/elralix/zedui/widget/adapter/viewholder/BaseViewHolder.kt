/*
 * Caches the child views of a RecyclerView item by id so repeated lookups can skip findViewById.
 * findView fills the SparseArray cache on the first successful lookup, and requireView throws
 * instead of returning null.
 */
package com.elralix.zedui.widget.adapter.viewholder

import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val views = SparseArray<View>()

    fun <T : View> requireView(@IdRes viewId: Int): T {
        return findView(viewId) ?: error("No view found with id $viewId")
    }

    fun <T : View> findView(@IdRes viewId: Int): T? {
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            // A miss is not cached, so an absent id is searched again on each call.
            if (view !is View) return null
            views.put(viewId, view)
        }
        return view as? T
    }
}
