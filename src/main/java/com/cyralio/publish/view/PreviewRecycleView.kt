/*
 * A RecyclerView that inspects each touch before normal dispatch, so it can report every finished
 * gesture to its listener as a tap or a cancel and track whether a finger is down. Every event
 * still reaches the superclass, so scrolling works unchanged.
 */
package com.cyralio.publish.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.R
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat

class PreviewRecycleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyle) {
    private var touched: Boolean = false
    var listener: Listener? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * init replaces this value with the system's scaled touch slop.
     */
    var touchSlop = 5.0f
    var actionDown = false
    interface Listener {
        fun onTap(x: Float, y: Float)
        fun onCancel()
    }
    init {
        AppMethodBeat.i(23726)
        actionDown = true
        touchSlop = 5.0f
        val configuration = ViewConfiguration.get(context)
        // 系统认为这是滑动时 手指移动的最小距离
        touchSlop = configuration.getScaledTouchSlop().toFloat()
        AppMethodBeat.o(23726)
    }

    /**
     * True from ACTION_DOWN through moves until ACTION_UP or ACTION_CANCEL, unless setTouched
     * overrides it.
     */
    fun isTouched(): Boolean {
        return touched
    }

    fun setTouched(touched: Boolean) {
        this.touched = touched
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        AppMethodBeat.i(23724)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touched = true
                // Raw screen coordinates match getLocationOnScreen bounds, such as those
                // PreviewItemView.isInsideEditArea tests.
                downX = ev.rawX
                downY = ev.rawY
            }
            MotionEvent.ACTION_UP -> {
                touched = false
                val upX = ev.rawX
                val upY = ev.rawY
                // Both axes must move less than touchSlop, so with a slop of 24, a drift of 10px
                // by 30px is a cancel. The down point is what gets reported.
                if (Math.abs(upX - downX) < touchSlop && Math.abs(upY - downY) < touchSlop) {
                    listener?.onTap(downX, downY)
                } else {
                    listener?.onCancel()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                touched = true
            }
            MotionEvent.ACTION_CANCEL -> {
                touched = false
                listener?.onCancel()
            }
        }
        val onDispatchTouch = super.dispatchTouchEvent(ev)
        AppMethodBeat.o(23724)
        return onDispatchTouch
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        AppMethodBeat.i(23725)
        val onTouch = super.onTouchEvent(e)
        AppMethodBeat.o(23725)
        return onTouch
    }
}
