/*
 * Spaces the cells of a RecyclerView grid evenly and colours the gaps. getItemOffsets gives each
 * cell a share of every gap according to its column, so all columns keep the same width, and
 * onDraw paints the list area beneath the items. Instances come only from Builder, whose defaults
 * are zero space, colour 0 and no outer edge.
 */
package com.ixrovio.im.helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing between the cells of a grid of emoticons (and around it with includeEdge), drawn in
 * the given colour.
 */
class EmoticonItemDecoration private constructor(
    private val space: Int,
    color: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A layout manager other than GridLayoutManager counts as one column, so every item sits
        // in column 0.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        // An item without an adapter position (NO_POSITION) keeps the offsets it was handed
        // unchanged.
        if (position < 0) return
        val column = position % spanCount
        if (includeEdge) {
            // With space 12 and 3 columns, left/right come out as 12/4, 8/8 and 4/12, so each
            // inner gap is 4+8=12 and both outer edges are 12.
            outRect.left = space - column * space / spanCount
            outRect.right = (column + 1) * space / spanCount
            if (position < spanCount) outRect.top = space
            outRect.bottom = space
        } else {
            // Without edges the same example gives 0/8, 4/4 and 8/0, so the inner gaps stay 12
            // while the outer sides get nothing.
            outRect.left = column * space / spanCount
            outRect.right = space - (column + 1) * space / spanCount
            if (position >= spanCount) outRect.top = space
        }
    }

    /**
     * Fills the parent's whole bounds before the children draw, so the colour shows only through
     * the gaps the offsets leave.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.drawRect(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), paint)
    }

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var space = 0
        private var color = 0
        private var includeEdge = false

        fun setSpace(space: Int) = apply { this.space = space }

        fun setColor(color: Int) = apply { this.color = color }

        fun setIncludeEdge(includeEdge: Boolean) = apply { this.includeEdge = includeEdge }

        fun build() = EmoticonItemDecoration(space, color, includeEdge)
    }
}
