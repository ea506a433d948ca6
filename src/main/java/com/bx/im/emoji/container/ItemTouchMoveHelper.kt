/*
 * Turns touches on a RecyclerView into `onTouchMove` callbacks that carry the child view and
 * adapter position under the finger. The owner forwards its intercept calls to
 * `onInterceptTouchEvent`, sets a listener and enables interception with `setInterceptEnable`.
 * While disabled, every event passes through with `false`. Returning `true` claims the event, so
 * the RecyclerView stops handling it itself.
 */
package com.bx.im.emoji.container

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 用于描述手指的Move事件，只针对新表情面板，表情拿在手里手指移动过程用到
 */
class ItemTouchMoveHelper {
    companion object {

        @JvmStatic
        fun isTouchDownOrMove(event: MotionEvent): Boolean {
            AppMethodBeat.i(46181)
            val b = event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE
            AppMethodBeat.o(46181)
            return b
        }
    }

    /**
     * 是否接受事件处理
     */
    private var interceptEnable: Boolean = false

    private var moveListener: OnItemTouchMoveListener? = null

    /**
     * Finds the child under (x, y) and reports one of two outcomes. A touch on no child, or on a
     * child with a negative adapter position, is reported as (false, null, -1). DOWN, MOVE and UP
     * over a child are reported as (true, child, position).
     */
    fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        AppMethodBeat.i(46182)
        if (!interceptEnable) {
            AppMethodBeat.o(46182)
            return false
        }
        val childView: View? = rv.findChildViewUnder(e.x, e.y)
        if (childView == null) {
            moveListener?.apply {
                this.onTouchMove(false, null, -1, e)
                AppMethodBeat.o(46182)
                return true
            }
        }
        val childPosition = rv.getChildAdapterPosition(childView ?: throw NullPointerException())

        if (childPosition < 0) {
            moveListener?.apply {
                this.onTouchMove(false, null, -1, e)
                AppMethodBeat.o(46182)
                return true
            }
        }

        if (e.action == MotionEvent.ACTION_DOWN || e.action == MotionEvent.ACTION_MOVE) {
            moveListener?.apply {
                this.onTouchMove(true, childView, childPosition, e)
                AppMethodBeat.o(46182)
                return true
            }
        } else if (e.action == MotionEvent.ACTION_UP) {
            moveListener?.apply {
                this.onTouchMove(true, childView, childPosition, e)
                AppMethodBeat.o(46182)
                return true
            }
        }
        // Other actions over a valid child, such as ACTION_CANCEL, reach here without a callback
        // and are not claimed.
        AppMethodBeat.o(46182)
        return false
    }

    fun setInterceptEnable(interceptEnable: Boolean) {
        this.interceptEnable = interceptEnable
    }

    fun setOnItemTouchMoveListener(onItemTouchMoveListener: OnItemTouchMoveListener?) {
        moveListener = onItemTouchMoveListener
    }

}
