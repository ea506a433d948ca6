/*
 * Wraps a single scrollable child inside a ViewPager2 and decides, gesture by gesture, whether the
 * nearest ancestor ViewPager2 may take over the touch stream. When interceptEnabled is true,
 * onInterceptTouchEvent passes each event to updateParentIntercept. That method stores the down
 * position, then compares later move deltas against the touch slop and calls
 * requestDisallowInterceptTouchEvent on the direct parent. Only the first child is checked for
 * scrollability, and nothing happens while the flag is false.
 */
package com.bx.bxui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * 解决ViewPage2嵌套滑动的问题
 */
class VP2NestedScrollableHost : FrameLayout {
    /**
     * Filled from ViewConfiguration in both constructors; scaled moves below it leave the parent's
     * permission unchanged.
     */
    private var touchSlop = 0

    /**
     * Move deltas are measured from these, so they are only meaningful after an ACTION_DOWN has
     * passed through updateParentIntercept.
     */
    private var initialX = 0f
    private var initialY = 0f

    /**
     * False by default, so the host does no gesture handling until a caller sets it.
     */
    var interceptEnabled=false

    constructor(context: Context):super(context){
        AppMethodBeat.i(37240)
        val configuration= ViewConfiguration.get(getContext())
        touchSlop = configuration.scaledTouchSlop
        AppMethodBeat.o(37240)
    }

    constructor(context: Context,attributeSet: AttributeSet?):super(context,attributeSet){
        AppMethodBeat.i(37241)
        val configuration= ViewConfiguration.get(getContext())
        touchSlop = configuration.scaledTouchSlop
        AppMethodBeat.o(37241)
    }

    private fun getChild(): View? {
        AppMethodBeat.i(37236)
        val rsp= if (childCount > 0) getChildAt(0) else null
        AppMethodBeat.o(37236)
        return rsp
    }

    private fun getParentViewPager(): ViewPager2? {
        AppMethodBeat.i(37235)
        // Walks up the ancestors and stops at the first parent that is not a View; it returns null
        // when no ViewPager2 is found.
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        AppMethodBeat.o(37235)
        return v as? ViewPager2
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        AppMethodBeat.i(37237)
        // Content scrolls opposite to the finger, so a rightward drag (positive delta) asks
        // whether the child can scroll toward its start (-1).
        val direction = -delta.sign.toInt()
        val rsp= when (orientation) {
            // The values 0 and 1 match ViewPager2.ORIENTATION_HORIZONTAL and ORIENTATION_VERTICAL.
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
        AppMethodBeat.o(37237)
        return rsp
    }

    private fun updateParentIntercept(e: MotionEvent){
        AppMethodBeat.i(37239)
        // The trace exit call runs before the early return so that the entry call made above is
        // still paired.
        val parentViewPager = getParentViewPager()?:kotlin.run {
            AppMethodBeat.o(37239)
            return
        }
        val orientation = parentViewPager.orientation

        // 子View在任一方向都不能滚动时不处理
        if (canChildScroll(orientation, -1f) || canChildScroll(orientation, 1f)) {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialX = e.x
                    initialY = e.y
                    // The parent is blocked from the first event, so it cannot steal the gesture
                    // before its direction is known.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = e.x - initialX
                    val dy = e.y - initialY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                    //降低水平拖动degree，让水平方向滑动更“不容易滑动”
                    val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                    //增加垂直degree，让水平方向滑动更“不容易滑动”
                    val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f
                    // Example for a horizontal pager with a slop of 16: dx=40 and dy=30 give
                    // scaledDx=20 and scaledDy=30, which passes the slop check and counts as
                    // vertical.
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        // True when the dominant scaled axis is perpendicular to the pager's
                        // orientation.
                        if (isVpHorizontal == (scaledDy > scaledDx)) {
                            // 手势与ViewPager2方向垂直,允许父view拦截
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            // 手势与ViewPager2方向平行,子view能向该方向滚动时禁止父view拦截
                            val initialDelta = if (isVpHorizontal) dx else dy
                            // Uses the signed, unscaled delta along the pager axis to ask whether
                            // the child can still scroll that way.
                            if (canChildScroll(orientation, initialDelta)) {
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(37239)
    }

    /**
     * 开启时根据手势方向决定是否允许父view拦截事件
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        AppMethodBeat.i(37238)
        // The decision reaches the parent only through the request; the value returned here comes
        // from the superclass.
        if(interceptEnabled) updateParentIntercept(e)
        val rsp= super.onInterceptTouchEvent(e)
        AppMethodBeat.o(37238)
        return rsp
    }
}
