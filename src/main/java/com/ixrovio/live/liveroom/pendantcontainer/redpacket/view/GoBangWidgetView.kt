/*
 * Builds a pendant view from live_layout_gobang_widget that callers show or hide. Every public
 * method and the id lookup first call PatchDispatcher.dispatch. When its result reports
 * isSupported, the method returns early. Otherwise the body runs between paired AppMethodBeat.i
 * and AppMethodBeat.o calls that share the same number. Child views are reached through
 * getViewById, which fills a lazily created map from id to view.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.BasePartView
import com.velvatra.avenger.base.PatchDispatcher

class GoBangWidgetView : BasePartView {

    /**
     * The one- and two-argument constructors delegate to the three-argument one with null attrs
     * and a zero defStyleAttr, so inflation and layout setup happen in one place.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(58496)
        // Inflates with attachToRoot set to true, so the layout's views become children of this
        // view before the params, gravity and orientation below are set.
        LayoutInflater.from(context).inflate(R.layout.live_layout_gobang_widget, this, true)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = LinearLayout.VERTICAL
        AppMethodBeat.o(58496)
    }

    fun show() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6035, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58493)
        visibility = View.VISIBLE
        AppMethodBeat.o(58493)
    }

    fun hide() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6035, 1).isSupported) {
            return
        }
        AppMethodBeat.i(58494)
        // INVISIBLE keeps the widget's space in its parent layout, whereas GONE would release it.
        visibility = View.INVISIBLE
        AppMethodBeat.o(58494)
    }

    fun setGobangWidgetClickListener(function: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(function), this, false, 6035, 2).isSupported) {
            return
        }
        AppMethodBeat.i(58495)
        AppMethodBeat.o(58495)
    }


    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a child view by id, caching the result.
    override fun getViewById(id: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(id), this, false, 6035, 3)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(58498)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null counts as a miss, so an id that findViewById cannot resolve is looked up
        // again on every call rather than being answered from the map.
        var v = viewCache!![Integer.valueOf(id)]
        if (v == null) {
            v = findViewById<View?>(id)
            viewCache!![Integer.valueOf(id)] = v
        }
        AppMethodBeat.o(58498)
        return v
    }

}
