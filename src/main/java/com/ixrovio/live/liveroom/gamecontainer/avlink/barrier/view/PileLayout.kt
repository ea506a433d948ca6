/*
 * Lays out adapter-supplied child views in rows that wrap at the available width, and shifts each
 * child after the first in a row back by pileWidth so that neighbours overlap like a pile.
 * setAdapter registers this view as the adapter's data-change observer and builds one child per
 * item through onCreateView and bindView. Attaching re-registers that observer and detaching
 * clears it. onMeasure walks the visible children to total row widths and heights, then onLayout
 * walks them again with the measured sizes to place each one. Children use MarginLayoutParams,
 * which the generateLayoutParams overrides supply and which both passes cast to.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.children
import com.ixrovio.live.R
import kotlin.math.max

class PileLayout @JvmOverloads constructor (context : Context , attrs : AttributeSet? = null ,
                                            defStyleAttr: Int = 0) : ViewGroup(context , attrs , defStyleAttr) , PileAdapter.DataChangeObserver {
    private var adapter : PileAdapter? = null
    /**
     * Horizontal overlap in pixels between neighbouring children, read from the pile_width
     * attribute; it defaults to 0, which gives plain side-by-side rows.
     */
    private var pileWidth  = 0
    init {
        val array = context.obtainStyledAttributes(attrs , R.styleable.PileLayout)
        pileWidth = array.getDimension(R.styleable.PileLayout_pile_width , 0F).toInt()
        array.recycle()
    }
    fun setAdapter(adapter : PileAdapter) {
        // An empty adapter is ignored entirely, so the previous adapter, observer and children
        // stay as they were.
        if (adapter.getItemCount() == 0) {
            return
        }
        this.adapter = adapter
        this.adapter?.setDataChangeObserver(this)
        populateChildren()
    }
    /**
     * Rebuilds every child from scratch, one per item in index order, so child index matches
     * adapter position; does nothing when no adapter is set.
     */
    private fun populateChildren() {
        val adapter = this.adapter ?: return
        val itemCount = adapter.getItemCount()
        this.removeAllViews()
        for (i in 0 until itemCount) {
            val itemView = adapter.onCreateView(i , this)
            adapter.bindView(itemView , i)
            addView(itemView)
        }
    }

    /**
     * Re-registers here because detaching clears the observer; without this, an adapter set before
     * a detach and attach cycle would stop notifying this view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adapter?.setDataChangeObserver(this)
    }

    override fun onDetachedFromWindow() {
        // Clears the observer so the adapter does not keep calling back into a detached view.
        adapter?.setDataChangeObserver(null)
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean , l: Int , t: Int , r: Int , b: Int) {
        val width = r - l
        var xpos = paddingLeft
        var ypos =  paddingTop
        val childCount = childCount
        var rowHeight = 0
        var rowIndex = 0
        // Places visible children left to right from the left padding; a child whose margin box
        // plus the right padding would pass the width starts a new row below the tallest child of
        // the current row.
        for ((index , view) in children.withIndex()){
            if (view.visibility == GONE) {
                continue
            }
            val lp: MarginLayoutParams = view.layoutParams as MarginLayoutParams
            val childW: Int = view.getMeasuredWidth()
            val childH : Int = view.getMeasuredHeight()
            val childWidth = lp.leftMargin + childW + lp.rightMargin
            val childHeight = lp.topMargin + childH + lp.bottomMargin
            if (xpos + childWidth + paddingRight > width) { // 计算总宽度是否超出限制
                xpos = paddingLeft
                ypos += rowHeight
                rowIndex = 0
                rowHeight = 0 // 换行时重置本排最高高度
            }
            val left = lp.leftMargin + xpos
            val top = lp.topMargin + ypos
            val right = left + childW
            val bottom = top + childH
            // layout child view
            view.layout(left, top, right, bottom)
            xpos += childWidth
            // Pulls the next child back by pileWidth so it overlaps this one; this is skipped only
            // when rowIndex equals childCount - 1.
            if (rowIndex != childCount - 1) xpos -= pileWidth
            rowHeight = max(rowHeight, childHeight)
            rowIndex++
        }
    }

    override fun onMeasure(widthMeasureSpec: Int , heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec , heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val childCount = childCount
        var measureWidth = 0
        var measureHeight = 0
        var rowWidth = 0
        var rowHeight = 0
        var rowIndex = 0
        for ((index , view) in children.withIndex()){
            if(view.visibility == GONE) {
                // A gone child at the last index must still commit the row in progress, because
                // continue skips the end-of-loop commit below.
                if (index == childCount - 1) {
                    measureHeight += rowHeight
                    measureWidth = kotlin.math.max(measureWidth , rowWidth)
                }
                continue
            }
            measureChildWithMargins(view , widthMeasureSpec , 0 , heightMeasureSpec , 0)
            val lp = view.layoutParams as MarginLayoutParams
            val viewWidth = view.measuredWidth
            val viewHeight = view.measuredHeight
            val childWidth = viewWidth + lp.leftMargin + lp.rightMargin
            val childHeight = viewHeight + lp.topMargin + lp.bottomMargin
            // For any child after the first in a row, pileWidth is subtracted to match the
            // overlap. For example, with widthSize 300, no padding, pileWidth 20 and 100-wide
            // children, the row widths are 100, 180 and 260, then 340 > 300 wraps the fourth child
            // onto a new row of width 100.
            if(rowWidth  + childWidth - (if(rowIndex > 0 ) pileWidth else 0) > widthSize - paddingLeft - paddingRight) {
                measureWidth = kotlin.math.max(measureWidth , rowWidth)
                rowWidth = childWidth
                measureHeight += rowHeight
                rowHeight = childHeight
                rowIndex = 0
            }else{
                rowWidth += childWidth - (if(rowIndex > 0 ) pileWidth else 0)
                rowHeight = kotlin.math.max(rowHeight , childHeight)
            }
            if(index == childCount - 1) {
                measureWidth = kotlin.math.max(rowWidth , measureWidth)
                measureHeight += rowHeight
            }
            rowIndex++
        }
        // EXACTLY specs use the given size; any other mode takes the content size plus padding.
        val width = when(widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            else -> measureWidth + paddingLeft + paddingRight
        }
        val height = when(heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            else -> measureHeight + paddingTop + paddingBottom
        }
        setMeasuredDimension(width , height)
    }

    /**
     * Both layout passes cast layoutParams to MarginLayoutParams, so every way of creating params
     * yields that type.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context , attrs)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(p: LayoutParams): LayoutParams {
        return MarginLayoutParams(p)
    }
}
