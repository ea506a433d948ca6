/*
 * Hosts the doodle game panel: it inflates its layout and passes strokes and raw data to the
 * vDoodle drawing view. It also shows the answer hint and the countdown. show() initialises
 * vDoodle before each round and hide() un-initialises it, so drawing calls belong between the two.
 * Strokes and data that arrive while the panel is detached are dropped, not queued.
 * updateCountDown switches between a pre-start counter and the round countdown, and show() resets
 * that switch.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.ixrovio.baselive.extension.orZero
import com.ixrovio.baselive.im.msg.DoodleGameMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.doodle.DoodleData
import com.ixrovio.live.liveroom.gamecontainer.doodle.DoodleView
import kotlinx.android.synthetic.main.live_layout_doodle_panel.view.*

class DoodlePanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Cleared by the first show(), so the PASSIVE mode, media-overlay z-order and watermark setup
    // run once per panel instance.
    private var firstDraw = true

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_doodle_panel, this, true)
    }

    fun clearDoodle() {
        if (isVisible) {
            vDoodle.clear()
        }
    }

    fun show(liveId: String, chatRoomId: String, anchorNo: String, gameInfo: DoodleGameMessage.DoodleGameInfo) {
        if (firstDraw) {
            firstDraw = false
            vDoodle.init(chatRoomId, gameInfo.drawId, liveId, DoodleView.Mode.PASSIVE)
            vDoodle.setZOrderMediaOverlay(true)
            doodleWatermark.setAnchorId(anchorNo)
            doodleWatermark.applyWatermarkStyle()
        } else {
            // Later rounds leave out the mode argument, so init's own default applies.
            vDoodle.init(chatRoomId, gameInfo.drawId, liveId)
        }
        // A null answerLength shows as 0.
        tvTips.text = "提示：${gameInfo.answerLength.orZero}个字，${gameInfo.answerDesc}"
        // The hint and countdown keep their layout space but stay hidden until updateCountDown
        // shows them.
        tvTips.isInvisible = true
        tvCountDown.isInvisible = true
        layoutTips.isGone = true
        isVisible = true
        vDoodle.isVisible = true
    }

    fun hide() {
        // Repeated hide() calls return here, so unInit runs once per shown period.
        if (isGone) return
        isGone = true
        vDoodle.isGone = true
        vDoodle.unInit()
    }

    fun drawLines(chatRoomId: String, linesData: MutableList<DoodleData.XYZWhiteBoardLine>) {
        // Calls that arrive before attach or after detach are ignored.
        if (!isAttachedToWindow) return
        vDoodle.drawLine(chatRoomId, linesData)
    }

    fun drawData(chatRoomId: String, data: ByteArray) {
        if (!isAttachedToWindow) return
        vDoodle.drawData(chatRoomId, data)
    }

    fun updateCountDown(startTime: Int, time: Int) {
        // For example, startTime 15 and time 10 show 5 on the pre-start counter. startTime 10 and
        // time 10 fall to the else branch, which shows 10.
        if (startTime > time) {
            if (!layoutTips.isVisible) {
                layoutTips.isVisible = true
            }
            tvPreCountDown.text = (startTime - time).toString()
        } else {
            // This check runs the layout switch once per round, until show() hides tvTips again.
            if (!tvTips.isVisible) {
                layoutTips.isGone = true
                tvTips.isVisible = true
                tvCountDown.isVisible = true
            }
            tvCountDown.text = startTime.toString()
            // At 10 or below the clock uses the alert background, otherwise the normal one.
            if (startTime <= 10) {
                tvCountDown.setBackgroundResource(R.drawable.live_bg_doodle_game_clock_alert)
            } else {
                tvCountDown.setBackgroundResource(R.drawable.live_bg_doodle_game_clock_normal)
            }
        }
    }

}
