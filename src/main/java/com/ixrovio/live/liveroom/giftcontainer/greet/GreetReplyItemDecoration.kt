/*
 * Draws a vertical divider on the right edge of each RecyclerView item and reserves room for it.
 * getItemOffsets adds the divider's intrinsic width to the item's right side. onDraw then paints
 * the same drawable into that strip, shortened at top and bottom by verticalInset. With no divider
 * set, no room is reserved and nothing is drawn.
 */
package com.ixrovio.live.liveroom.giftcontainer.greet

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.extension.intOrZero
import kotlin.math.roundToInt

class GreetReplyItemDecoration : RecyclerView.ItemDecoration() {
    private var verticalInset: Int = 0
    private var divider: Drawable? = null
    /**
     * Reused for every child on each draw. getDecoratedBoundsWithMargins overwrites it before each
     * read.
     */
    private val bounds = Rect()

    private var drawFirstDivider = true
    private var drawLastDivider = false

    /**
     * 设置竖向的内嵌，使之大于0，就可以不贯穿上下
     */
    fun setVerticalInset(inset: Int) {
        this.verticalInset = inset
    }

    /**
     * 设置分割线
     */
    fun setDivider(divider: Drawable?) {
        this.divider = divider
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        divider?.run {
            // The right offset uses the divider's intrinsicWidth; with no divider the item gets
            // no offset.
            outRect.set(0, 0, this.intrinsicWidth.intOrZero(), 0)
        } ?: kotlin.run {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        drawDividers(c, parent)
    }

    private fun drawDividers(c: Canvas, parent: RecyclerView) {
        c.save()
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // With the default flags every child except the last adapter item gets a divider.
            val child = parent.getChildAt(i)
            val isLastItem = parent.getChildAdapterPosition(child) == (parent.adapter?.itemCount ?: 0) - 1
            // i counts visible children, so i == 0 is the first child on screen rather than
            // adapter position 0. By default only the last adapter item is skipped.
            if ((i == 0 && !drawFirstDivider) || (isLastItem && !drawLastDivider)) {
                continue
            }
            val layoutManager = parent.layoutManager
            layoutManager?.getDecoratedBoundsWithMargins(child, bounds)
            val right: Int = bounds.right + child.translationX.roundToInt()
            // Example: bounds.right 100, no translation and an intrinsic width of 2 give a strip
            // from 98 to 100. That is the space getItemOffsets reserved.
            val left: Int = right - divider?.intrinsicWidth.intOrZero()
            val bottom: Int = bounds.bottom + child.translationY.roundToInt()
            val top: Int = bounds.top + child.translationY.roundToInt()
            // With verticalInset 4 and an item spanning 0 to 40, the divider spans 4 to 36.
            divider?.setBounds(left, top + verticalInset, right, bottom - verticalInset)
            divider?.draw(c)
        }
        c.restore()
    }
}
