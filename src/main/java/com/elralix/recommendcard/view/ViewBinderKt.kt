/*
 * Looks up child views and memoizes the findViewById results per parent view, in a SparseArray
 * stored as a view tag.
 */
package com.elralix.recommendcard.view

import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes

// Per-view cache of looked-up children, kept in a view tag.
private fun View.cacheViews(): SparseArray<View> {
    return getTag(-2130702335) as? SparseArray<View>
            ?: SparseArray<View>().also { setTag(-2130702335, it) }
}

public fun <T : View?> View.getView(@IdRes id: Int): T? {
    if(id == View.NO_ID){
        return null
    }

    val cache = cacheViews()
    // Only found views are cached, so a missing id is searched again on the next call. A view of
    // the wrong type yields null through the as? cast.
    var view: View? = cache.get(id)
    if (view == null) {
        view = findViewById<View>(id) ?: return null
        cache.put(id, view)
    }
    return view as? T
}
