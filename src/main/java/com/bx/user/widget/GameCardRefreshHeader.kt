/*
 * Drives the header of a horizontal pull-to-refresh. getView inflates the layout and keeps the
 * arrow and hint views. The refresh callbacks then turn the arrow to 0 or 180 degrees as the drag
 * moves across a 40dp threshold. The state field records which rotation was last requested, so
 * repeated drag callbacks start a new animation only when the direction changes. getView must run
 * before any callback, because the callbacks dereference both views with !!.
 */
package com.bx.user.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.elralix.ui.widget.horizontalrefresh.RefreshHeader
import com.velvatra.lux.utils.dpToPx

class GameCardRefreshHeader(
        private val context: Context, 
        mHeight: Int = 0) : RefreshHeader {

    companion object {
        private const val STATE_DEFAULT = 0
        private const val STATE_DOWN = 1
        private const val STATE_UP = 2
    }

    private var arrowView: ImageView? = null
    private var hintView: TextView? = null
    /**
     * Starts as STATE_DOWN, so a drag below the threshold before onStart does not re-animate the
     * arrow.
     */
    private var state: Int = 1

    private val hintText = "左滑\n更多"

    override fun getStartRefreshDistance(): Int {
        AppMethodBeat.i(18093)
        val height = dpToPx(40)
        AppMethodBeat.o(18093)
        return height
    }

    /**
     * 拖动过程中回调，未达到刷新距离时恢复提示文案与箭头方向
     */
    override fun onDragging(distance: Float, percent: Float, refreshHead: View) {
        AppMethodBeat.i(18085)
        // The absolute value makes the 40dp threshold apply to drags in either direction.
        if (Math.abs(distance) < getStartRefreshDistance()) {
            hintView!!.text = hintText

            if (STATE_DOWN != state) {
                arrowView!!.animate().rotation(0f)
                state = STATE_DOWN
            }
        }
        AppMethodBeat.o(18085)
    }

    override fun onStart(dragPosition: Int, refreshHead: View) {
        AppMethodBeat.i(18083)
        arrowView!!.animate().rotation(0f)
        // STATE_DEFAULT differs from STATE_DOWN, so the first short drag after onStart issues one
        // more rotation(0f).
        state = STATE_DEFAULT
        AppMethodBeat.o(18083)
    }


    override fun onRefreshing(refreshHead: View) {
        AppMethodBeat.i(18092)

        AppMethodBeat.o(18092)
    }

    override fun onReadyToRelease(refreshHead: View) {
        AppMethodBeat.i(18088)
        hintView!!.text = hintText
        if (STATE_UP != state) {
            arrowView!!.animate().rotation(180f)
            state = STATE_UP
        }
        AppMethodBeat.o(18088)
    }

    override fun getView(container: ViewGroup): View {
        AppMethodBeat.i(18090)
        var view = LayoutInflater.from(context).inflate(R.layout.game_card_refresh_header, container, false)
        hintView = view.findViewById(R.id.refresh_hint_text)
        arrowView = view.findViewById(R.id.refresh_arrow_image)
        AppMethodBeat.o(18090)
        return view
    }
}
