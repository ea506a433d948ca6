/*
 * Creates a child view for an item and its position; null means no view.
 */
package com.bx.deal.foundation.view.widget.tag

import android.view.View
import android.view.ViewGroup

interface TagViewManager<D, V : View> {
    fun createView(parent: ViewGroup?, data: D?, position: Int): V?
}
