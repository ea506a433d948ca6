/*
 * Detects a deliberate drag past either end of a vertical list and reports it to a listener. A
 * press records its y, and the release compares the distance moved against a fixed threshold. A
 * callback fires only when the list can no longer scroll in that direction, and every event still
 * reaches the parent dispatch.
 */
package com.ixrovio.usercenter.personal.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.velvatra.avenger.base.PatchDispatcher

class PlayerListRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    private var listener: OnFirstLastMoreListener? = null

    fun setOnFirstLastMoreListener(onFirstLastMoreListener: OnFirstLastMoreListener) {
        if (PatchDispatcher.dispatch(arrayOf(onFirstLastMoreListener), this, false, 1072, 1).isSupported) return
        AppMethodBeat.i(52340)
        this.listener = onFirstLastMoreListener
        AppMethodBeat.o(52340)
    }

    /**
     * Y of the last ACTION_DOWN. A release with no earlier press in this view measures from the
     * previous value, or from 0.
     */
    private var lastY = 0f
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(event), this, false, 1072, 0)
        if (patchDispatcher.isSupported) return patchDispatcher.result as Boolean
        AppMethodBeat.i(52339)

        // A null event matches neither branch and goes straight to the parent dispatch.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            lastY = event.y
            Log.e("setOnTouchListener", "ACTION_DOWN mLastY:$lastY")
        } else if (event?.action == MotionEvent.ACTION_UP) {
            Log.e("setOnTouchListener", "ACTION_UP event.y" + event.y)
            val dy = event.y - lastY

            Log.e("setOnTouchListener", "dy:$dy")
            // The comparison is strict. If 20dp is 60px, a press at y=500 and release at y=560
            // give dy=60, which fires nothing; a release at y=561 at the top of the list fires
            // onFirstReached.
            if (dy > swipeThresholdPx && !canScrollVertically(-1)) {
                listener?.onFirstReached()
            } else if (dy < -swipeThresholdPx && !canScrollVertically(1)) {
                listener?.onLastReached()
            }
        }

        return super.dispatchTouchEvent(event).also {
            AppMethodBeat.o(52339)
        }
    }

    interface OnFirstLastMoreListener {
        fun onFirstReached()
        fun onLastReached()
    }

    companion object {
        private val swipeThresholdPx: Int

        /**
         * Runs once, on first use of the class, and the result is shared by all instances.
         */
        init {
            AppMethodBeat.i(52344)
            swipeThresholdPx = QMUIDisplayHelper.dpToPx(20)
            AppMethodBeat.o(52344)
        }
    }
}
