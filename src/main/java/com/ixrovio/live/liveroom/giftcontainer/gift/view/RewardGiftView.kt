/*
 * The layout is inflated once, and the send button's label and its tap both follow the state
 * field. setRewardViewState and, during the countdown only, setRewardTime redraw the button.
 * setNobleName does not redraw, so the name has to be set before SHOW_NOBILITY is entered.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.live.R

/**
 * The gift panel's send area (written from `LiveGiftPanel`'s calls): the number chooser and the send
 * button, whose label and action follow the chosen gift's state.
 */
class RewardGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class RewardState { SHOW_NORMAL, SHOW_SEND, FREE_GIFT_COUNTDOWN, SHOW_NOBILITY, SHOW_USE_CARD, SPONSOR_CARD, WEEK_CARD, LOTTERY }

    interface OnGiftClickListener {
        fun onSendClick()
        fun onNumberClick(view: View)
        fun onLotteryClick()
        fun onUseCardClick()
    }

    private val countLayout: View
    private val countText: TextView
    private val sendText: TextView
    private var listener: OnGiftClickListener? = null
    private var state = RewardState.SHOW_NORMAL
    private var rewardTime = 0L
    private var nobleName = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.live_reward_gift_view, this, true)
        countLayout = requireViewById(R.id.llGiftCount)
        countText = requireViewById(R.id.tvRewardCount)
        sendText = requireViewById(R.id.tvRewardSend)
        countLayout.setOnClickListener { listener?.onNumberClick(it) }
        sendText.setOnClickListener {
            // The countdown ignores taps; SHOW_NORMAL, SHOW_SEND, SHOW_NOBILITY, SPONSOR_CARD and
            // WEEK_CARD all send.
            when (state) {
                RewardState.LOTTERY -> listener?.onLotteryClick()
                RewardState.SHOW_USE_CARD -> listener?.onUseCardClick()
                RewardState.FREE_GIFT_COUNTDOWN -> Unit
                else -> listener?.onSendClick()
            }
        }
        // Gives the button a label and shows the number chooser before any caller sets a state.
        setRewardViewState(RewardState.SHOW_NORMAL)
    }

    fun setOnGiftClickListener(listener: OnGiftClickListener?) {
        this.listener = listener
    }

    fun setGiftCount(count: Int) {
        countText.text = count.toString()
    }

    /** The free gift's time left, in seconds. */
    fun setRewardTime(time: Long) {
        rewardTime = time
        // Other states show no time, so only the countdown redraws; the stored value is used once
        // the countdown state is set.
        if (state == RewardState.FREE_GIFT_COUNTDOWN) render()
    }

    fun setNobleName(name: String) {
        // No redraw here: a name set while SHOW_NOBILITY already shows appears only after the next
        // setRewardViewState.
        nobleName = name
    }

    fun setRewardViewState(state: RewardState) {
        this.state = state
        render()
    }

    /**
     * Disabling both views also stops number taps, not only sends.
     */
    fun setViewEnable(enable: Boolean) {
        sendText.isEnabled = enable
        countLayout.isEnabled = enable
    }

    fun setViewClickable(clickable: Boolean) {
        sendText.isClickable = clickable
        countLayout.isClickable = clickable
    }

    private fun render() {
        // Only the normal state chooses a number; the others send one.
        countLayout.visibility = if (state == RewardState.SHOW_NORMAL) View.VISIBLE else View.GONE
        sendText.text = when (state) {
            // Seconds become minutes and seconds: 125 shows "02:05"; 6000 or more shows three
            // minute digits.
            RewardState.FREE_GIFT_COUNTDOWN -> String.format("%02d:%02d", rewardTime / 60, rewardTime % 60)
            RewardState.SHOW_NOBILITY -> context.getString(R.string.live_reward_open_noble, nobleName)
            // The three card states share one label, but only SHOW_USE_CARD routes its tap to
            // onUseCardClick.
            RewardState.SHOW_USE_CARD, RewardState.SPONSOR_CARD, RewardState.WEEK_CARD -> context.getString(R.string.live_reward_use)
            RewardState.LOTTERY -> context.getString(R.string.live_reward_lottery)
            else -> context.getString(R.string.live_reward_send)
        }
    }
}
