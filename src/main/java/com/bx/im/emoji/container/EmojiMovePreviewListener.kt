/*
 * Turns a long press on a RecyclerView into a drag-to-preview gesture. Every intercepted event
 * goes to a gesture detector, and a long press sets a flag. From then on, onInterceptTouchEvent
 * claims the touch stream, and onTouchEvent hands events to an ItemTouchMoveHelper that reports
 * back through onTouchMove. The preview listener hears of each new item under the finger and of
 * the gesture's end.
 */
package com.bx.im.emoji.container

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * 处理表情列表，表情预览的事件监听
 */
class EmojiMovePreviewListener(rv: RecyclerView, private val previewListener: OnMovePreviewListener?) :
    RecyclerView.SimpleOnItemTouchListener(), OnItemTouchMoveListener {

    /**
     * -1 means no item has been previewed yet, so the first child touched always fires a preview.
     */
    private var lastPosition = -1

    private var longPressed = false

    private val moveHelper = ItemTouchMoveHelper()

    private val gestureDetector = GestureDetectorCompat(rv.context, object :
        GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            longPressed = true
            // Sends the long-press event straight to the move helper, so the item under the finger
            // previews without waiting for the next move.
            onTouchEvent(rv, e)
        }
    })

    override fun onTouchMove(
        isTouchChild: Boolean,
        childView: View?,
        childPosition: Int,
        event: MotionEvent?
    ) {
        if (ItemTouchMoveHelper.isTouchDownOrMove(event!!)) {
            // Moves over the same item are ignored; only a change of position calls onMovePreview.
            if (isTouchChild && lastPosition != childPosition) {
                lastPosition = childPosition
                previewListener?.onMovePreview(childView!!, childPosition)
            }
        } else {
            reset()
        }
    }

    init {
        moveHelper.setOnItemTouchMoveListener(this)
    }

    private fun reset() {
        lastPosition = -1
        longPressed = false
        previewListener?.onMoveEnd()
    }

    private fun isLongPressed(): Boolean {
        return longPressed
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
            reset()
            return false
        }
        return isLongPressed()
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (disallowIntercept) {
            reset()
        }
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        moveHelper.setInterceptEnable(isLongPressed())
        moveHelper.onInterceptTouchEvent(rv, e)
    }

}
