/*
 * Supplies RecyclerView item offsets for the live list. Every item with a view holder gets
 * verticalSpacing above and below it. Items of view type 100 or 101 get column-aware side offsets
 * from applyGridOffsets, and all other items get horizontalSpacing on both sides. getItemOffsets
 * chooses the case from the adapter's view type, and applyGridOffsets reads span data from a
 * GridLayoutManager. Each method returns at once when PatchDispatcher.dispatch reports
 * isSupported; otherwise it brackets its work with matching AppMethodBeat.i and AppMethodBeat.o
 * calls.
 */
package com.ixrovio.lux.live.decoration

import android.graphics.Rect
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher

class LiveItemDecoration : RecyclerView.ItemDecoration() {
    init {
        AppMethodBeat.i(8158)
    }

    /**
     * Spacings are read from dimension resources once, when the decoration is built;
     * horizontalSpacing is the outer edge gap, and gridSpacing is split in half between two grid
     * columns.
     */
    private var horizontalSpacing = ResourceUtil.getDimen(R.dimen.dp_12)
    private var verticalSpacing = ResourceUtil.getDimen(R.dimen.dp_6)
    private var gridSpacing = ResourceUtil.getDimen(R.dimen.dp_9)

    init {
        AppMethodBeat.o(8158)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchDispatcher.dispatch(arrayOf(outRect, view, parent, state), this, false, 6707, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8156)
        val holder: RecyclerView.ViewHolder? = parent.getChildViewHolder(view)
        if (holder != null) {
            val position = holder.adapterPosition
            val adapter: RecyclerView.Adapter<*>? = parent.adapter
            var currentViewType: Int? = adapter?.getItemViewType(position)
            // The view type is null when the parent has no adapter, which sends the item to the
            // plain-layout branch below.
            Log.i("LiveItemDecoration", "position: $position" + "--ItemType:" + currentViewType)
            // 网格布局
            if (currentViewType == 101 || currentViewType == 100) {
                applyGridOffsets(outRect, parent, position)
            } else {
                // 普通布局
                outRect.left = horizontalSpacing
                outRect.right = horizontalSpacing
            }
            // 垂直间隔
            outRect.top = verticalSpacing
            outRect.bottom = verticalSpacing
        }
        AppMethodBeat.o(8156)
    }

    private fun applyGridOffsets(outRect: Rect, parent: RecyclerView, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf(outRect, parent, position), this, false, 6707, 1).isSupported) {
            return
        }
        AppMethodBeat.i(8157)
        // When the layout manager is not a GridLayoutManager, or the item spans the whole row,
        // left and right are not set here.
        if (parent.layoutManager is GridLayoutManager) {
            val layoutManager = parent.layoutManager as GridLayoutManager
            // 计算方式
            val spanSizeLookup = layoutManager.spanSizeLookup
            val spanCount = layoutManager.spanCount
            // 跨度大小
            val spanSize = spanSizeLookup?.getSpanSize(position)

            // 获取当前item占的列索引
            val spanIndex = spanSizeLookup?.getSpanIndex(position, spanCount) ?: 0

            // 如果当前占据一行，则无需偏移，否则偏移
            if (spanSize != spanCount) {
                // With spanCount 2 and one-span items, spanIndex 0 is the left column: it gets the
                // outer gap on the left and half of gridSpacing on the right. spanIndex 1 mirrors
                // it, so the two halves make one gridSpacing between the columns. A missing
                // spanSizeLookup gives spanIndex 0 and a null spanSize, so such an item is treated
                // as a left item.
                if (spanIndex % 2 == 0) {
                    // 左侧item
                    outRect.left = horizontalSpacing
                    outRect.right = gridSpacing / 2
                } else {
                    // 右侧item
                    outRect.left = gridSpacing/ 2
                    outRect.right = horizontalSpacing
                }
            }
        }
        AppMethodBeat.o(8157)
    }
}
