/*
 * Reports each scroll change to one registered listener together with the scroll range, and
 * records whether a finger is down so other code can wait out a touch. The range sent is 0 to the
 * last child's height minus this view's height, so a listener can compare it with scrollY to
 * detect the top or bottom.
 */
package com.ixrovio.live.liveroom.pendantcontainer.container.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class ObservableScrollView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs) {
    interface OnScrollListener {
        fun onScroll(minY: Int, maxY: Int, scrollY: Int)
    }

    private var scrollListener: OnScrollListener? = null

    /**
     * Set on down and move, cleared on up and cancel; readable by callers but written only here.
     */
    var touching: Boolean = false
        private set

    init {
        AppMethodBeat.i(57342)
        AppMethodBeat.o(57342)
    }

    public override fun onScrollChanged(l: Int, t: Int, oldL: Int, oldT: Int) {
        if (PatchDispatcher.dispatch(arrayOf(l, t, oldL, oldT), this, false, 5707, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57339)
        super.onScrollChanged(l, t, oldL, oldT)
        // maxY is the largest scroll offset: for example, a 500px child in a 200px view gives 300.
        val view = getChildAt(childCount - 1)
        scrollListener?.onScroll(0, view.height - height, t)
        AppMethodBeat.o(57339)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        val patchDispatch: PatchResult = PatchDispatcher.dispatch(arrayOf(ev), this, false, 5707, 1)
        if (patchDispatch.isSupported) {
            return patchDispatch.result as Boolean
        }
        AppMethodBeat.i(57340)
        if (ev != null) {
            // Codes 0 to 3 are MotionEvent ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL;
            // other actions leave the flag unchanged.
            when (ev.action) {
                0 -> touching = true
                1 -> touching = false
                2 -> touching = true
                3 -> touching = false
            }
        }
        val onTouchEvent: Boolean = super.onTouchEvent(ev)
        AppMethodBeat.o(57340)
        return onTouchEvent
    }

    fun setScrollListener(listener: OnScrollListener) {
        if (PatchDispatcher.dispatch(arrayOf(listener), this, false, 5707, 2).isSupported) {
            return
        }
        AppMethodBeat.i(57341)
        scrollListener = listener
        AppMethodBeat.o(57341)
    }
}
