/*
 * Base LinearLayout for view parts, adding two visibility helpers and a cached child lookup.
 * setHidden and setShown are mirror images that both feed updateVisibility. getViewById memoizes
 * findViewById results in a lazily created map.
 */
package com.ixrovio.live.liveroom.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.util.HashMap

open class BasePartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 设置隐藏
     */
    fun setHidden(hidden: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hidden), this, false, 3533, 0).isSupported) {
            return
        }
        AppMethodBeat.i(34234)
        updateVisibility(hidden)
        AppMethodBeat.o(34234)
    }

    /**
     * 设置显示
     */
    fun setShown(shown: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(shown), this, false, 3533, 1).isSupported) {
            return
        }
        AppMethodBeat.i(34236)
        // setShown(true) is the same as setHidden(false).
        updateVisibility(!shown)
        AppMethodBeat.o(34236)
    }

    private fun updateVisibility(hidden: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hidden), this, false, 3533, 2).isSupported) {
            return
        }
        AppMethodBeat.i(34237)
        // Only VISIBLE and INVISIBLE are swapped, so a GONE view stays GONE whichever way it is
        // called, and a repeat call changes nothing.
        if (hidden) {
            if (View.VISIBLE == visibility) {
                visibility = View.INVISIBLE
            }
        } else {
            if (View.INVISIBLE == visibility) {
                visibility = View.VISIBLE
            }
        }
        AppMethodBeat.o(34237)
    }

    private var viewCache: HashMap<Int, View?>? = null

    open fun getViewById(id: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 3533, 3)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(34245)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        //根据资源ID查找页面元素，优化
        var v = viewCache!![id]
        // A missing id stores null, which fails this check next time, so that id is searched again
        // on every call. Entries are never removed, so a child replaced after its first lookup is
        // still returned from the map.
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        AppMethodBeat.o(34245)
        return v
    }
}
