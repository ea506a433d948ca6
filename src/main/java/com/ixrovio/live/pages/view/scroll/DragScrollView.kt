package com.ixrovio.live.pages.view.scroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * Holds a horizontal list. Pulling the list left once it shows its last item moves it with the
 * finger (at half the distance); letting go past [releaseDistance] tells the [DragListener].
 */
class DragScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var dragListener: DragListener? = null
    private var downX = 0f
    private var dragging = false
    private val releaseDistance = 60 * resources.displayMetrics.density

    fun setDragListener(listener: DragListener?) {
        dragListener = listener
    }

    private fun content(): View? = if (childCount > 0) getChildAt(0) else null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Only a leftward pull when the list can go no further right is taken over.
                if (downX - ev.x > 0 && content()?.canScrollHorizontally(1) == false) {
                    dragging = true
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> content()?.translationX = -((downX - event.x).coerceAtLeast(0f) / 2)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val pulled = (downX - event.x) / 2
                content()?.translationX = 0f
                if (dragging && event.actionMasked == MotionEvent.ACTION_UP && pulled >= releaseDistance) {
                    dragListener?.onRelease()
                }
                dragging = false
            }
        }
        return true
    }
}
