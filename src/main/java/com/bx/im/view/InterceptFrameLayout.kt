/*
 * A FrameLayout that lets an outside listener claim touch events before its children receive them.
 * If the listener returns true, the gesture is intercepted here. Otherwise the normal FrameLayout
 * decision applies.
 */
package com.bx.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat

class InterceptFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet ? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * 拦截消息监听
     */
    var interceptTouchListener: InterceptTouchListener? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        AppMethodBeat.i(50400)
        interceptTouchListener?.let {
            // A true result steals the event and the rest of the gesture from the children.
            if (it.onInterceptTouch(this, ev)) {
                AppMethodBeat.o(50400)
                return true
            }
        }
        val value =  super.onInterceptTouchEvent(ev)
        AppMethodBeat.o(50400)
        return value
    }
}
