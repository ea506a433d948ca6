/*
 * Draws the CP love pendant as either the pair's avatars with a countdown or an empty state.
 * updateCpInfo is the only way in for new data: it stops any running timer, stores the info for
 * the click listeners to read, switches between the two frames and, for a valid pair, starts a new
 * countdown. The timer also stops on hide, on detaching from the window, or at the next update, so
 * at most one timer writes tvCountdown at a time.
 */
package com.ixrovio.live.liveroom.pendantcontainer.cplove.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CpLoveInfo
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.BasePartView
import com.elralix.ui.widget.yppmageview.YppImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CpLoveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BasePartView(context, attrs, defStyleAttr) {

    /**
     * Holds the last info passed to updateCpInfo; it is null until the first update, so a tap
     * before then does nothing.
     */
    var cpInfo: CpLoveInfo? = null
        private set
    private var countDownTimer: CountDownTimer? = null

    init {
        AppMethodBeat.i(57418);
        // With attachToRoot true the layout's views sit directly inside this view, which the
        // requireViewById calls rely on.
        LayoutInflater.from(context).inflate(R.layout.live_layout_cp_love, this, true)
        layoutParams = LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        IconFontUtils.setIconFont(this.requireViewById<TextView>(R.id.tvForward))
        AppMethodBeat.o(57418);
    }

    fun updateCpInfo(cpInfo: CpLoveInfo) {
        AppMethodBeat.i(57414);
        // Cancelled first so a timer from the previous info cannot keep writing the countdown.
        countDownTimer?.cancel()
        countDownTimer = null
        this.cpInfo = cpInfo
        // valid == 1 shows the pair, and INVISIBLE keeps the hidden frame's space. A missing
        // endTime becomes 0, so the duration is never positive and no timer starts.
        if (cpInfo.valid == 1) {
            this.requireViewById<FrameLayout>(R.id.flEmptyCp).visibility = View.INVISIBLE
            this.requireViewById<FrameLayout>(R.id.flCpLove).visibility = View.VISIBLE
            this.requireViewById<YppImageView>(R.id.ivAnchorAvatar).load(cpInfo.anchor?.avatar)
            this.requireViewById<YppImageView>(R.id.ivUserAvatar).load(cpInfo.user?.avatar ?: null)
            startCountdown(cpInfo.startTime ?: 0L, cpInfo.endTime ?: 0L)
        } else {
            this.requireViewById<FrameLayout>(R.id.flEmptyCp).visibility = View.VISIBLE
            this.requireViewById<FrameLayout>(R.id.flCpLove).visibility = View.INVISIBLE
        }
        // Set in both branches, which undoes an earlier hide.
        visibility = View.VISIBLE
        AppMethodBeat.o(57414);
    }

    fun hide() {
        AppMethodBeat.i(57415);
        visibility = View.GONE
        countDownTimer?.cancel()
        countDownTimer = null
        AppMethodBeat.o(57415);
    }

    /**
     * Times are in seconds, since endTime is compared with currentTimeMillis / 1000. The remaining
     * time is the smaller of the whole span and the time left until endTime, capped at 3600. For
     * example, start 1000, end 5000 and now 2000 give min(4000, 3000) = 3000 s, shown first as
     * 50:00.
     */
    private fun startCountdown(startTime: Long, endTime: Long) {
        AppMethodBeat.i(57416);
        // Cleared first so no old text stays when no timer starts.
        requireViewById<TextView>(R.id.tvCountdown).text = ""
        // Remaining seconds, capped at one hour
        var duration = Math.min(endTime - startTime, endTime - System.currentTimeMillis() / 1000)
        if (duration > 60 * 60) {
            duration = (60 * 60).toLong()
        }
        if (duration <= 0) {
            AppMethodBeat.o(57416);
            return
        }
        // Ticks once a second; minutes are not wrapped at 59, so the 3600 s cap shows as 60:00.
        countDownTimer = object : CountDownTimer(duration * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                AppMethodBeat.i(57411);
                val totalSeconds = millisUntilFinished / 1000
                this@CpLoveView.findViewById<TextView>(R.id.tvCountdown)?.text = String.format(Locale.CHINA, "%02d:%02d", totalSeconds / 60, totalSeconds % 60)
                AppMethodBeat.o(57411);
            }

            override fun onFinish() {
                AppMethodBeat.i(57412);
                this@CpLoveView.requireViewById<TextView>(R.id.tvCountdown).text = ""
                AppMethodBeat.o(57412);
            }
        }
        countDownTimer?.start()
        AppMethodBeat.o(57416);
    }

    /**
     * Stops ticking once the view is off screen; reattaching does not restart it, and only the
     * next updateCpInfo does.
     */
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(57417);
        super.onDetachedFromWindow()
        countDownTimer?.cancel()
        countDownTimer = null
        AppMethodBeat.o(57417);
    }
}
