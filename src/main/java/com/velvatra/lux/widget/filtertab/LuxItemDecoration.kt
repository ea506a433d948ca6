package com.velvatra.lux.widget.filtertab

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spaces between the cells of a list: `columnSpace` between neighbours of a row of `spanCount`
 * cells (a span count under 1 is one row of all items), `rowSpace` above every row but the first.
 */
class LuxItemDecoration @JvmOverloads constructor(
    private val spanCount: Int,
    private val columnSpace: Int,
    private val rowSpace: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        if (spanCount < 1) {
            outRect.left = if (position > 0) columnSpace else 0
            return
        }
        val column = position % spanCount
        outRect.left = column * columnSpace / spanCount
        outRect.right = columnSpace - (column + 1) * columnSpace / spanCount
        outRect.top = if (position >= spanCount) rowSpace else 0
    }
}
