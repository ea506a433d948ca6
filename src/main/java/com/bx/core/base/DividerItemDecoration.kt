/*
 * Reserves space around each RecyclerView item and paints a divider drawable into that space,
 * treating grid spans, or every item of a horizontal linear list, as one row. getItemOffsets reads
 * the public settings on each layout pass. It leaves dividerWidth to the right of every item
 * except the last in each row, and dividerHeight below items. It can add a top gap on the first
 * row and remove the bottom gap on the last row. onDrawOver then fills those gaps through the draw
 * helpers, and both paths share getSpanCount2 for the row width.
 */
package com.bx.core.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * <p>
 *  网格布局 + 线性布局的分割绘制
 * </p>
 *
 */
class DividerItemDecoration : RecyclerView.ItemDecoration() {
    var dividerHeight = 0//水平分割线高度
    var dividerWidth = 0//竖直分割线宽度
    var ghostWidth = 0//网格补齐宽度
    /**
     * Besides painting ghost cells, this flag makes drawTopDividers draw one full-width strip
     * instead of one strip per column.
     */
    var fillLastRow = false//最后一行是否网格补齐 ghostWidth为网格补齐宽度
    /**
     * Setting this to null switches off all offsets in getItemOffsets, not just the painting.
     */
    var divider: Drawable? = ColorDrawable(Color.TRANSPARENT)// 分割线颜色
    var hasHeaderDivider = false//第一行是否绘制header
    var hideLastDivider = false//为false时最后一行不留底部分割线

    /**
     * 第一行top绘制
     */
    fun drawTopDividers(c: Canvas, parent: RecyclerView) {
        val spanCount = getSpanCount2(parent)
        // A single column, or fill mode, gets one strip across the padded width at the top padding
        // edge.
        if (fillLastRow || spanCount == 1) {
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            val top = parent.paddingTop
            val bottom = top + dividerHeight;
            divider?.setBounds(left, top, right, bottom)
            divider?.draw(c)
        } else {
            for (i in 0 until spanCount) {
                // getChildAt counts attached children, not adapter positions, and returns null
                // past the last one, so fewer children than spans ends the loop.
                val child = parent.getChildAt(i) ?: return
                val params = child.layoutParams as RecyclerView.LayoutParams
                val left = child.left - params.leftMargin
                val top = child.top - params.topMargin - dividerHeight;
                // Widened by dividerWidth so the strip also covers the corner above the vertical
                // gap.
                val right = child.right + params.rightMargin + dividerWidth
                val bottom = top + dividerHeight
                divider?.setBounds(left, top, right, bottom)
                divider?.draw(c)
            }
        }

    }


    /**
     * Paints a dividerHeight strip under every attached child, widened by dividerWidth so it meets
     * the right divider at the corner.
     */
    fun drawBottomDividers(c: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.left - params.leftMargin
            val top = child.bottom + params.bottomMargin
            val right = child.right + params.rightMargin + dividerWidth
            val bottom = top + dividerHeight
            divider?.setBounds(left, top, right, bottom)
            divider?.draw(c)
        }

    }

    fun drawLastRowFill(c: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        val spanCount = getSpanCount2(parent)
        // size is the number of children in the last partial row, e.g. 7 children over 3 spans
        // gives size 1 and fillCount 2.
        val size = childCount % spanCount;
        if (size == 0) {
            return
        } else {
            val fillCount = spanCount - size;
            // The loop runs from 1 until fillCount, so it draws fillCount - 1 blocks, and with
            // fillCount 1 there is nothing to draw.
            if (fillCount == 1) {
                return
            }
            for (i in 1 until fillCount) {
                val child = parent.getChildAt(childCount - 1)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // Block i starts i child widths plus i ghostWidths past the last child's right
                // margin, e.g. i=1 gives child.right + margin + width + ghostWidth.
                val left = child.right + params.rightMargin + child.width * i + ghostWidth * i;
                val top = child.top - params.topMargin
                val right = left + ghostWidth
                val bottom = child.bottom + params.bottomMargin
                divider?.setBounds(left, top, right, bottom)
                divider?.draw(c)
            }
        }

    }

    /**
     * Paints a dividerWidth strip to the right of each attached child, spanning its height
     * including the vertical margins.
     */
    fun drawRightDividers(c: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.right + params.rightMargin
            val top = child.top - params.topMargin
            val right = left + dividerWidth
            val bottom = child.bottom + params.bottomMargin
            divider?.setBounds(left, top, right, bottom)
            divider?.draw(c)
        }

    }

    /**
     * Grid returns its spanCount, a horizontal linear list returns the item count (at least 1),
     * and anything else counts as a single column.
     */
    fun getSpanCount2(parent: RecyclerView): Int {
        var spanCount = 1
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        } else if (layoutManager is LinearLayoutManager) {
            // 非竖直的线性布局时，所有项视为同一行
            if (layoutManager.orientation != LinearLayoutManager.VERTICAL) {
                val adapter = parent.adapter
                spanCount = (adapter?.itemCount ?: 1).coerceAtLeast(1)
            }
        }
        return spanCount
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Zero offsets when there is nothing to draw, no adapter, an empty adapter, or a view with
        // no adapter position (negative).
        if ((dividerHeight == 0 && dividerWidth == 0) || divider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (parent.adapter == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val adapterItemCount = parent.adapter!!.itemCount
        if (adapterItemCount <= 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) {
            outRect.set(0, 0, 0, 0)
            return
        }

        val spanCount = getSpanCount2(parent)
        var top = if (hasHeaderDivider && position < spanCount) dividerHeight else 0
        var bottom = dividerHeight
        if (!hideLastDivider) {
            // Last-row check, e.g. 10 items over 3 spans gives lastItemCount 1, so only position 9
            // loses its bottom gap; 9 items clears positions 6 to 8.
            val lastItemCount = adapterItemCount % spanCount
            if (lastItemCount == 0 && position >= adapterItemCount - spanCount) {
                bottom = 0
            } else if (lastItemCount != 0 && position >= adapterItemCount - lastItemCount) {
                bottom = 0
            }
        }
        val mDivider = dividerWidth;
        // No right gap where (position + 1) is a multiple of spanCount, e.g. positions 2, 5 and 8
        // with 3 spans, and every position with 1 span.
        outRect.set(0, top, if ((position + 1) % spanCount == 0) 0 else mDivider, bottom)
    }

    /**
     * Drawn after the children, so dividers lie on top of item content; the ghost fill is painted
     * last.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (dividerHeight > 0) {
            if (hasHeaderDivider) {
                drawTopDividers(c, parent)
            }
            drawBottomDividers(c, parent)
        }
        if (dividerWidth > 0) {
            drawRightDividers(c, parent)
        }
        if (fillLastRow) {
            drawLastRowFill(c, parent)
        }
    }


}
