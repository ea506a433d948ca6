package com.selmebex.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap

/**
 * The history row's layout (layFlow of sc_history_item): children in lines that wrap, with the given
 * spacing between them; at most [maxNumber] children are shown.
 */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    var maxNumber: Int = Int.MAX_VALUE
        set(value) {
            field = value
            requestLayout()
        }
    private var childHorizontalSpacing = 0
    private var childVerticalSpacing = 0
    private val limitHidden = WeakHashMap<View, Int>()

    fun setChildHorizontalSpacing(spacing: Int) {
        childHorizontalSpacing = spacing
        requestLayout()
    }

    fun setChildVerticalSpacing(spacing: Int) {
        childVerticalSpacing = spacing
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val maxRight = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (i >= maxNumber) {
                if (child.visibility != View.GONE) {
                    limitHidden[child] = child.visibility
                    child.visibility = View.GONE
                }
                continue
            }
            limitHidden.remove(child)?.let { child.visibility = it }
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            if (x > paddingLeft && x + child.measuredWidth > maxRight) {
                x = paddingLeft
                y += lineHeight + childVerticalSpacing
                lineHeight = 0
            }
            x += child.measuredWidth
            widest = maxOf(widest, x)
            x += childHorizontalSpacing
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
        val height = y + lineHeight + paddingBottom
        setMeasuredDimension(resolveSize(widest + paddingRight, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            if (x > paddingLeft && x + child.measuredWidth > maxRight) {
                x = paddingLeft
                y += lineHeight + childVerticalSpacing
                lineHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + childHorizontalSpacing
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
    }
}
