/*
 * Sets per-item spacing in a RecyclerView. getItemOffsets resolves the item's adapter position and
 * view type, and returns without touching the rect if either is unavailable. View type 101 lets
 * applyGridSpacing set left and right from the grid span, then gets equal top and bottom spacing;
 * view type 103 gets fixed margins on all four sides, and other types are left unchanged.
 */
package com.selmebex.search.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.mivomex.common.util.ResourceUtil

class SearchHotLiveItemDecoration: RecyclerView.ItemDecoration() {

    /**
     * These dimensions are read once when the decoration is created and reused on every layout
     * pass.
     */
    private var sideMargin = ResourceUtil.getDimensionPixelSize(R.dimen.dp_12)
    private var verticalSpacing = ResourceUtil.getDimensionPixelSize(R.dimen.dp_6)
    private var columnSpacing = ResourceUtil.getDimensionPixelSize(R.dimen.dp_9)

    override fun getItemOffsets(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
       AppMethodBeat.i(4840)
        val holder = parent.findContainingViewHolder(view) ?: run {
            AppMethodBeat.o(4840)
            return
        }
        // Items reporting NO_POSITION get no offsets, since the view-type lookup below needs a
        // real position.
        val position = holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: run {
            AppMethodBeat.o(4840)
            return
        }
        val viewType = parent.adapter?.getItemViewType(position)

        when (viewType) {
            101 -> {
                this.applyGridSpacing(rect, parent, position)
                rect.top = this.verticalSpacing
                rect.bottom = this.verticalSpacing
            }
            103 -> {
                rect.top = ResourceUtil.getDimensionPixelSize(R.dimen.dp_2)
                rect.bottom = ResourceUtil.getDimensionPixelSize(R.dimen.dp_16)
                rect.left = sideMargin
                rect.right = sideMargin
            }
        }
        AppMethodBeat.o(4840)
    }

    private fun applyGridSpacing(rect: Rect, parent: RecyclerView, position: Int) {
        AppMethodBeat.i(4841)
        if (parent.layoutManager is GridLayoutManager) {
            val layoutManager = parent.layoutManager as? GridLayoutManager
            val spanSizeLookup = layoutManager?.spanSizeLookup
            val totalSpanCount = layoutManager?.spanCount ?: 0
            val spanSize = spanSizeLookup?.getSpanSize(position)
            val spanIndex = spanSizeLookup?.getSpanIndex(position, totalSpanCount) ?: 0

            // Items spanning the whole row keep zero horizontal offsets. Others alternate by span
            // index: even indices get sideMargin on the left and half the column gap on the right,
            // odd ones the reverse. A 9 px gap gives 4 px per side after integer division.
            if (spanSize != totalSpanCount) {
                if (spanIndex % 2 == 0) {
                    //左侧
                    rect.left = sideMargin
                    rect.right = columnSpacing / 2
                } else {
                    //右侧
                    rect.left = columnSpacing / 2
                    rect.right = sideMargin
                }
            }
        }
        AppMethodBeat.o(4841)
    }
}
