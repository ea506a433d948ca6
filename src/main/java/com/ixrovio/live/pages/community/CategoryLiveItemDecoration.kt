/*
 * Sets per-item offsets for a RecyclerView by view type. Types 100 and 101 go to applyGridSpacing
 * for their left and right offsets, and every other type gets horizontalSpacing on both sides. All
 * types except fullSpanType (110) also get verticalSpacing at the top and bottom. The three
 * spacing sizes are resolved from dimension resources once, when the decoration is constructed.
 */
package com.ixrovio.live.pages.community

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher

class CategoryLiveItemDecoration : RecyclerView.ItemDecoration() {

    private var horizontalSpacing = ResourceUtil.getDimensionPixelSize(R.dimen.dp_12)
    private var verticalSpacing = ResourceUtil.getDimensionPixelSize(R.dimen.dp_6)

    private var columnGap = ResourceUtil.getDimensionPixelSize(R.dimen.dp_9)

    private val fullSpanType = 110

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(outRect, view, parent, state), this, false, 6211, 0).isSupported) return
        AppMethodBeat.i(59167)
        val itemPosition = parent.getChildAdapterPosition(view)
        val itemType = parent.adapter?.getItemViewType(itemPosition)

        // For these types, left and right stay 0 when the layout manager is not a
        // GridLayoutManager or the item spans the full row, because RecyclerView zeroes outRect
        // before each call.
        if ((itemType != null && itemType == 101) || (itemType != null && itemType == 100)) {
            applyGridSpacing(outRect, parent, itemPosition)
        } else {
            outRect.left = horizontalSpacing
            outRect.right = horizontalSpacing
        }

        // A null type, as when no adapter is set, still gets vertical spacing; only type 110 gets
        // none.
        if (itemType == null || itemType != fullSpanType) {
            outRect.top = verticalSpacing
            outRect.bottom = verticalSpacing
        }
        AppMethodBeat.o(59167)

    }

    /**
     * 非整行的item按列位置设置左右间距：外侧为水平边距，内侧为列间距的一半
     */
    private fun applyGridSpacing(outRect: Rect, parent: RecyclerView, showPosition: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(outRect, parent, showPosition), this, false, 6211, 1).isSupported) return
        AppMethodBeat.i(59168)
        if (parent.layoutManager is GridLayoutManager) {
            val layoutManager = parent.layoutManager as GridLayoutManager?
            val spanSizeLookup = layoutManager?.spanSizeLookup
            // Without span info the count and index both fall back to 0, so index 0 takes the
            // even-column branch.
            val spanCount = layoutManager?.spanCount ?: 0

            val spanSize = spanSizeLookup?.getSpanSize(showPosition)
            val spanIndex = spanSizeLookup?.getSpanIndex(showPosition, spanCount) ?: 0

            // A null spanSize is treated as a partial-width item, so it still gets column spacing.
            if (spanSize == null || spanSize != spanCount) {
                // The parity of spanIndex picks the side, which matches two columns: index 0 is
                // the left column and index 1 the right. With columnGap at 27 px, each inner side
                // gets 13 px, so the gap between columns is 26 px.
                if (spanIndex % 2 == 0) {
                    outRect.left = horizontalSpacing
                    outRect.right = columnGap / 2
                } else {
                    outRect.left = columnGap / 2
                    outRect.right = horizontalSpacing
                }
            }

        }
        AppMethodBeat.o(59168)
    }

}
