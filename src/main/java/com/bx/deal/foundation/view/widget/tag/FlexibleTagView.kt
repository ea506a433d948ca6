/*
 * Wrapping horizontal flexbox that rebuilds all children from a copied data list on each setData,
 * delegating each item's view to viewManager.
 */
package com.bx.deal.foundation.view.widget.tag

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayout

abstract class FlexibleTagView<D, V : View> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr), TagViewManager<D, V> {
    private var data: MutableList<D>? = null
    var viewManager: TagViewManager<D, V>? = null
    
    init {
        // 3: space_between，0: 横向排列，1: 自动换行
        alignContent = 3
        flexDirection = 0
        flexWrap = 1
    }
    
    fun refreshViews() {
        removeAllViews()
        // Items that get no view are skipped, and that is all of them while viewManager is null.
        data?.forEachIndexed { index, data ->
            (createView(this, data, index))?.also {
                addView(it)
            }
        }
    }

    override fun createView(parent: ViewGroup?, data: D?, position: Int): V? {
        return viewManager?.createView(parent, data, position)
    }

    fun setData(data: List<D>?) {
        // Copied, so later edits to the caller's list are not seen.
        this.data = data?.toMutableList()
        refreshViews()
    }
}
