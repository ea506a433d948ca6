/*
 * Gives each grid cell its share of the column gap so that all cells lose the same width. It adds
 * the row gap above every row but the first, or, with the edge included, below every row and above
 * the first as well.
 */
package com.ixrovio.live.pages

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between the cells of a grid: [horizontal] between columns, [vertical] between rows,
 * and around the grid's edge too when [includeEdge].
 */
class SearchLiveItemDecoration private constructor(
    private val horizontal: Int,
    private val vertical: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Without a GridLayoutManager, every item counts as a single column.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        if (includeEdge) {
            // Example with 2 spans and horizontal 20: column 0 gets left 20 and right 10, column 1
            // gets left 10 and right 20, so each cell loses 30.
            outRect.left = horizontal - column * horizontal / spanCount
            outRect.right = (column + 1) * horizontal / spanCount
            if (position < spanCount) outRect.top = vertical
            outRect.bottom = vertical
        } else {
            // With the same 2 spans and 20 but no edge: column 0 gets left 0 and right 10, column
            // 1 gets left 10 and right 0, so each cell loses 10.
            outRect.left = column * horizontal / spanCount
            outRect.right = horizontal - (column + 1) * horizontal / spanCount
            if (position >= spanCount) outRect.top = vertical
        }
    }

    class Builder(context: Context?) {
        private var horizontal = 0
        private var vertical = 0
        private var includeEdge = false

        fun horizontalSpacing(spacing: Int) = apply { horizontal = spacing }

        fun verticalSpacing(spacing: Int) = apply { vertical = spacing }

        fun includeEdge(include: Boolean) = apply { includeEdge = include }

        fun build() = SearchLiveItemDecoration(horizontal, vertical, includeEdge)
    }
}
