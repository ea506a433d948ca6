/*
 * A vertical column of mic seat views, rebuilt from a SeatInfoList on every update. The
 * representative and anchor values are read from XML attributes at construction and passed to
 * every seat view. The representative value also picks one of two corner-radius arrangements for
 * the translucent background. Seat clicks reach the listener from setSeatClickListener, carrying
 * the seat id read back from the clicked view's tag.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 麦位组
 */

class BarrierMicGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /** 代表麦位 */
    private var representative = 1

    /** 是否为主播 */
    private var anchor = false

    /** 麦位点击回调 */
    private var seatClickListener: ((String?) -> Unit)? = null

    /** 圆角 */
    private val cornerRadius = 16f

    init {
        AppMethodBeat.i(48300)
        // Missing attributes default to representative 1 and not anchor. The TypedArray is
        // recycled once both values are read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarrierMicGroupView)
        representative = typedArray.getInt(R.styleable.BarrierMicGroupView_representative, 1)
        anchor = typedArray.getBoolean(R.styleable.BarrierMicGroupView_is_anchor, false)

        typedArray.recycle()

        orientation = VERTICAL
        val topBottom = LuxScreenUtil.dpToPx(10f)
        val bottomPadding = LuxScreenUtil.dpToPx(2f)
        val leftRight = LuxScreenUtil.dpToPx(8f)
        // Padding is 10dp on top, 8dp at the sides and only 2dp at the bottom, because each seat
        // view adds its own 8dp bottom margin.
        setPadding(leftRight, topBottom, leftRight, bottomPadding)
        // A value of 1 passes the radius in the middle two corner positions, and any other value
        // passes it in the outer two, so the rounded edge is mirrored.
        if (representative == 1) {
            easyBackground(0f, cornerRadius, cornerRadius, 0f, R.color.lux_c1_40)
        } else {
            easyBackground(cornerRadius, 0f, 0f, cornerRadius, R.color.lux_c1_40)
        }
        gravity = Gravity.CENTER_VERTICAL
        AppMethodBeat.o(48300)
    }

    fun setSeatClickListener(listener: (String?) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(listener), this, false, 4089, 0).isSupported) {
            return
        }

        AppMethodBeat.i(48293)
        // The listener is only stored. Each seat's click handler reads this field when the click
        // happens, so setting it before or after updateSeats both take effect.
        this.seatClickListener = listener
        AppMethodBeat.o(48293)
    }

    fun updateSeats(seatList: SeatInfoList) {
        if (PatchDispatcher.dispatch(arrayOf(seatList), this, false, 4089, 3).isSupported) {
            return
        }

        AppMethodBeat.i(48298)
        // This is a full rebuild: old seat views are removed and one new view is added per list
        // entry, in list order. An empty list leaves the group empty.
        removeAllViews()

        seatList.list.forEach {

            // Copies micState into showMicState before bindSeatInfo, so the seat is bound with the
            // current mic state.
            it.showMicState = it.micState

            val context = context
            val barrierMicSeatView = BarrierMicSeatView(context)
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.bottomMargin = LuxScreenUtil.dpToPx(8f)

            with(barrierMicSeatView) {
                setRepresentative(this@BarrierMicGroupView.representative)
                setVisualAngel(anchor)
                bindSeatInfo(it)
                // The seat id kept in the tag is what the click handler passes on. The as? String
                // cast gives null when the tag is not a String or the view is null.
                tag = it.seatId
                this.layoutParams = layoutParams
                setOnClickListener(object : OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.dispatch(arrayOf(view), this, false, 4088, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(48291)
                        seatClickListener?.invoke(view?.tag as? String)
                        // The click is recorded for tracking even when no seat listener has been
                        // set.
                        AutoTrackerHelper.onViewClick(view)
                        AppMethodBeat.o(48291)
                    }
                })
            }

            addView(barrierMicSeatView)
        }
        AppMethodBeat.o(48298)
    }
}
