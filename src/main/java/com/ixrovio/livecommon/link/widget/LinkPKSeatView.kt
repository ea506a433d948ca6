/*
 * Shows one seat of a PK row: an avatar, a rank text, a count text and a seat tag icon. Layout
 * attributes fix the side and which idle image is used. bindSeat fills the seat from a PKSeatInfo
 * and keeps it as the view tag, setCountNum updates the count, and reset clears everything back to
 * the empty seat.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.PKSeatInfo
import com.ixrovio.livecommon.R
import com.velvatra.avenger.base.PatchDispatcher

import kotlinx.android.synthetic.main.livecommon_view_link_pk_seat.view.*

class LinkPKSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    // Only the value 1 selects the red drawables; 0, 2 or any other number gives the blue ones.
    private var seatRole: Int = 1
    // True picks the empty-seat idle image and false the count-seat image.
    private var isSeat: Boolean = true

    init {
        AppMethodBeat.i(22438)
        inflate(context, R.layout.livecommon_view_link_pk_seat, this)
        readAttributes(attrs)
        AppMethodBeat.o(22438)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(attrs), this, false, 6643, 0).isSupported) return
        AppMethodBeat.i(22428)
        // Both defaults match the field initialisers, so a view declared without these attributes
        // shows the red empty seat.
        val array = context.obtainStyledAttributes(attrs, R.styleable.LinkPKSeatView, 0, 0)
        this.isSeat = array.getBoolean(R.styleable.LinkPKSeatView_link_seat_isSeat, true)
        this.seatRole = array.getInt(R.styleable.LinkPKSeatView_link_seat_role, 1)
        updateSeatImage()
        array.recycle()
        AppMethodBeat.o(22428)
    }

    private fun updateSeatImage() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6643, 1).isSupported) return
        AppMethodBeat.i(22430)
        if (this.isSeat) {
            ivAvatar.load(if (seatRole == 1) R.drawable.livecommon_link_pk_red_empty_seat else R.drawable.livecommon_link_pk_blue_empty_seat)
        } else {
            ivAvatar.load(if (seatRole == 1) R.drawable.livecommon_link_pk_red_count_seat else R.drawable.livecommon_link_pk_blue_count_seat)
        }
        AppMethodBeat.o(22430)
    }

    fun reset() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6643, 2).isSupported) return
        AppMethodBeat.i(22432)
        // Dropping the tag removes the PKSeatInfo that bindSeat stored.
        tag = null
        tvRank.text = ""
        tvCountNum.text = ""
        ivSeatTag?.visibleOrGone(false)
        // Uses the empty-seat image for the role without consulting isSeat.
        ivAvatar?.load(if (seatRole == 1) R.drawable.livecommon_link_pk_red_empty_seat else R.drawable.livecommon_link_pk_blue_empty_seat)
        AppMethodBeat.o(22432)
    }

    fun setCountNum(num: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(num), this, false, 6643, 3).isSupported) return
        AppMethodBeat.i(22433)
        // Writes plain decimal text, so 12 shows as "12" and 0 shows as "0" rather than clearing
        // the field.
        tvCountNum?.text = num.toString()
        AppMethodBeat.o(22433)
    }

    fun bindSeat(data: PKSeatInfo, rank: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data, rank), this, false, 6643, 4).isSupported) return
        AppMethodBeat.i(22436)
        tag = data
        // Identity 1 blanks the rank and shows the mvp seat tag for either side. Every other
        // identity shows the rank and the red or blue seated tag by role. Both branches load the
        // avatar after setShapeMode(1) and make the tag visible.
        if (data.identity != 1) {
            tvRank?.text = rank.toString()
            ivAvatar?.setShapeMode(1)?.load(data.avatar)
            ivSeatTag?.load(if (seatRole == 1) R.drawable.livecommon_link_pk_seated_red else R.drawable.livecommon_link_pk_seated_blue)
            ivSeatTag?.visibleOrGone(true)
        } else {
            tvRank?.text = ""
            ivAvatar?.setShapeMode(1)?.load(data.avatar)
            ivSeatTag?.load(R.drawable.livecommon_link_pk_mvp_seat)
            ivSeatTag?.visibleOrGone(true)
        }
        AppMethodBeat.o(22436)
    }
}
