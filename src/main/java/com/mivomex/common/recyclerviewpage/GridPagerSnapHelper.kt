/*
 * Snaps a horizontally paged RecyclerView grid to whole pages, where a page holds row times column
 * items and is as wide as the list. attachToRecyclerView stores the list whose width and
 * horizontal scroll offset pageWidth and offset read; with no list attached, both are 0. The page
 * a fling settles on is also reported to the page-turning listener.
 */
package com.mivomex.common.recyclerviewpage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Snaps a horizontal paged grid (row by column cells a page, each page the list's width) to the
 * page boundaries: a fling moves one page on.
 */
class GridPagerSnapHelper : SnapHelper() {
    private var row = 1
    private var column = 1
    private var recyclerView: RecyclerView? = null

    fun setRow(row: Int) = apply {
        this.row = row
    }

    fun setColumn(column: Int) = apply {
        this.column = column
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        super.attachToRecyclerView(recyclerView)
    }

    private fun pageWidth(): Int = recyclerView?.width ?: 0

    private fun offset(): Int = recyclerView?.computeHorizontalScrollOffset() ?: 0

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        // With 2 rows of 4, a page holds 8 items, so position 11 is on page 1. At width 1080 and
        // offset 700, the list scrolls 380 pixels further.
        val page = layoutManager.getPosition(targetView) / (row * column)
        return intArrayOf(page * pageWidth() - offset(), 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val width = pageWidth()
        if (width == 0 || layoutManager.childCount == 0) return null
        // Picks the nearest page by half a width: offset 700 at width 1080 gives page 1, whose
        // first item is position 8. If that item is not laid out, the first child is used instead.
        val page = (offset() + width / 2) / width
        return layoutManager.findViewByPosition(page * row * column) ?: layoutManager.getChildAt(0)
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val width = pageWidth()
        if (width == 0) return RecyclerView.NO_POSITION
        val pageSize = row * column
        val lastPage = (layoutManager.itemCount - 1) / pageSize
        // Takes the page the offset has entered, plus one for a positive fling. The result is
        // clamped to the last page, which is 0 for an empty adapter.
        val page = offset() / width + if (velocityX > 0) 1 else 0
        val target = page.coerceIn(0, lastPage.coerceAtLeast(0))
        pageTurningListener?.onPageTurning(target)
        return target * pageSize
    }

    // The gift pages' page-turn listener (`LiveGiftPageFragment`): told the page a fling settles on.
    private var pageTurningListener: com.mivomex.common.recyclerviewpage.SnapHelper.IPageTurningListener? = null

    fun setPageTurningListener(listener: com.mivomex.common.recyclerviewpage.SnapHelper.IPageTurningListener?) {
        pageTurningListener = listener
    }
}
