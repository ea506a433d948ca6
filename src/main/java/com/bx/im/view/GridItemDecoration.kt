/*
 * Spreads grid items evenly across a fixed total width. The gap is the width left over after
 * spanCount items, divided by the number of gaps between them. It is placed as a right offset on
 * every column except the last.
 */
package com.bx.im.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat

class GridItemDecoration(val totalWidth: Float, val itemWidth: Float, val spanCount: Int) : RecyclerView.ItemDecoration() {
    private val spaceWidth by lazy {
        AppMethodBeat.i(50395)
        // Example: totalWidth 300, itemWidth 90, spanCount 3 gives (300 − 270) / 2 = 15 px; toInt
        // drops any fraction.
        val width = (if (spanCount <= 1) 0 else ((totalWidth - itemWidth * spanCount) / (spanCount - 1)).toInt())
        AppMethodBeat.o(50395)
        width
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        AppMethodBeat.i(50398)
        // 除最后一列外，每个子项右侧增加固定的横向间距spaceWidth
        if (spanCount == 0) {
            AppMethodBeat.o(50398)
            return
        }
        // A view without RecyclerView layout params counts as position −1 and gets no offset.
        val itemPosition = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition ?: -1
        if (itemPosition >= 0) {
            // With spanCount 3, positions 0, 1, 3, 4 get the gap, and positions 2, 5 end a row and
            // get none.
            if (itemPosition % spanCount != spanCount - 1) {
                outRect.set(0, 0, spaceWidth, 0)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        } else {
            outRect.set(0, 0, 0, 0)
        }
        AppMethodBeat.o(50398)
    }
}
