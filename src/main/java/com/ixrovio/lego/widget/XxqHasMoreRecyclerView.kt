package com.ixrovio.lego.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that asks for more items when the user swipes on past its first or its last item, and
 * that jumps straight to an item.
 */
class XxqHasMoreRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var listener: OnFirstLastMoreListener? = null
    private var downY = 0f

    fun setOnFirstLastMoreListener(listener: OnFirstLastMoreListener?) {
        this.listener = listener
    }

    /** Shows the item at [position] at the top, without a scroll animation. */
    fun moveToPosition(position: Int) {
        val manager = layoutManager
        if (manager is LinearLayoutManager) {
            manager.scrollToPositionWithOffset(position, 0)
        } else {
            scrollToPosition(position)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_UP -> {
                val dy = event.y - downY
                val slop = resources.displayMetrics.density * 24
                if (dy > slop && !canScrollVertically(-1)) {
                    listener?.onLoadMoreFirst()
                } else if (dy < -slop && !canScrollVertically(1)) {
                    listener?.onLoadMoreLast()
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    interface OnFirstLastMoreListener {
        fun onLoadMoreFirst()

        fun onLoadMoreLast()
    }
}
