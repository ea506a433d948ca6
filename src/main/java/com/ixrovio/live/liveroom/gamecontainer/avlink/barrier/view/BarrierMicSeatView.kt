/*
 * Shows one PK mic seat as an avatar, a status line and a mute badge, switching between empty,
 * waiting and occupied looks based on the seat's mic state. bindSeatInfo is the entry point. It
 * stores the SeatInfo and hands its mute and mic states to two update methods, and each of those
 * remembers the last value it applied and skips redundant redraws. Child views are looked up
 * through a lazily built id-to-view cache. The loading and ripple animations are APNG drawables
 * created once and then reused. The side and the viewer perspective set through the setters change
 * only the empty-seat look, and they take effect only at the next redraw, so set them before
 * binding.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.LuxAvatarView

import java.util.HashMap

/**
 * PK 麦位视图
 */
class BarrierMicSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both drawables are created on first use and then reused across state changes, so they are
     * only reset, never rebuilt.
     */
    private var loadingDrawable: APNGDrawable? = null
    private var rippleDrawable: APNGDrawable? = null
    private var seatInfo = SeatInfo()
    /**
     * A starting value of -1 makes the first bind redraw, unless the incoming state is also -1.
     */
    private var shutMicState: Int = -1
    private var micState: Int = -1
    /**
     * Holds the uid of the user last drawn; a redraw happens if either this or micState changes,
     * so the same state with a different user still refreshes the avatar.
     */
    private var uid: String? = null

    /**
     * 代表方
     * 1：红方
     * 其他：蓝方
     */
    private var representative: Int = 1

    /**
     * 观众端/主播端展示不同的文案
     */
    private var anchorVisual = false

    /**
     * Maps view id to view and is filled on demand by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Only stores the flag; it affects the text of an empty seat at its next redraw.
     */
    fun setVisualAngel(isAnchorVisual: Boolean) {
        anchorVisual = isAnchorVisual
    }

    fun setRepresentative(representative: Int) {
        this.representative = representative
    }

    /**
     * Inflates the seat layout into this view, gives the mute badge its icon glyph, and rounds the
     * placeholder and badge backgrounds with radii 14f and 6f.
     */
    init {
        View.inflate(context, R.layout.live_layout_barrier_mic_seat, this)
        IconFontUtils.applyIconFont(findCachedView<TextView>(R.id.tvShutMic), R.string.lego_font_icon_gobang_microphone_mute)
        findCachedView<FrameLayout>(R.id.flPlaceholder).easyBackground(14f, R.color.lux_c1_40)
        findCachedView<TextView>(R.id.tvShutMic).easyBackground(6f, R.color.lux_c1_80)
    }

    /**
     * The field is assigned before the updates because updateMicState reads the user from
     * this.seatInfo, not from a parameter.
     */
    fun bindSeatInfo(seatInfo: SeatInfo) {
        this.seatInfo = seatInfo
        updateShutMic(seatInfo.showMicState)
        updateMicState(seatInfo.micState)
    }

    /**
     * Plays the speaking ripple once. With a loop limit of 1, the end callback clears the image,
     * so a later call sees a different drawable, resets it and replays it, while calls made during
     * playback are ignored.
     */
    fun showRipple() {
        if (rippleDrawable == null) {
            rippleDrawable = (APNGDrawable.fromResource(context, R.raw.live_barrier_pk_voice_playing)).also {
                it.setLoopLimit(1)
                it.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable?) {
                        findCachedView<ImageView>(R.id.ivRipple).setImageDrawable(null)
                    }
                })
            }
        }
        val imageView = findCachedView<ImageView>(R.id.ivRipple)
        if (imageView.drawable != rippleDrawable) {
            rippleDrawable?.reset()
            imageView.setImageDrawable(rippleDrawable)
        }
    }

    /**
     * For example, state 2 with the same uid returns early, while state 2 with a new uid redraws.
     * Loading is hidden on every redraw, so only states 1 and 4 end with the spinner. Any other
     * state value only clears the loading and keeps the previous avatar and text.
     */
    private fun updateMicState(state: Int) {
        // Avatar and text are refreshed when the state or the seated user changes.
        if (micState == state && uid == seatInfo.user.uid) return

        micState = state
        uid = seatInfo.user.uid

        hideLoading()

        when (state) {
            // 有人在麦
            2 -> {
                findCachedView<LuxAvatarView>(R.id.ivAvatar).setBorder(LuxScreenUtil.dp2px(1.0F), R.color.lux_c12_50).load(seatInfo.user.avatar)
                findCachedView<TextView>(R.id.tvMicState).text = seatInfo.user.nickName
            }
            // 空麦位
            0 -> {
                // An empty seat shows a borderless placeholder image: red when representative is
                // 1, blue otherwise.
                findCachedView<LuxAvatarView>(R.id.ivAvatar).setBorder(0, R.color.lux_c12)
                    .load(select(representative == 1,R.drawable.live_barrier_mic_red_empty,R.drawable.live_barrier_mic_blue_empty))
                // A red seat prompts the anchor to invite and the audience to join, while a blue
                // seat shows the same teaming text on both ends.
                findCachedView<TextView>(R.id.tvMicState).text =
                    if (anchorVisual) {
                        select(representative == 1,"点击邀请","组队中")
                    } else {
                        select(representative == 1,"点击加入","组队中")
                    }
            }
            // 等待上麦
            1, 4 -> {
                findCachedView<LuxAvatarView>(R.id.ivAvatar).setBorder(LuxScreenUtil.dp2px(1.0F), R.color.lux_c12_50).load(seatInfo.user.avatar)
                showLoading()
                findCachedView<TextView>(R.id.tvMicState).text = resString(R.string.live_waiting_mic)
            }
        }
    }

    /**
     * The mute badge is visible only for state 1 and gone for every other value.
     */
    private fun updateShutMic(state: Int) {
        if (shutMicState == state) return

        shutMicState = state
        findCachedView<TextView>(R.id.tvShutMic).visibleOrGone(state == 1)
    }

    /**
     * The spinner is reset only when it is not already attached, so repeated calls while waiting
     * do not restart the animation.
     */
    private fun showLoading() {
        findCachedView<FrameLayout>(R.id.flPlaceholder).visibleOrGone(true)

        if (loadingDrawable == null) {
            loadingDrawable = APNGDrawable.fromResource(context, R.raw.live_seat_loading)
        }

        if (findCachedView<AppCompatImageView>(R.id.ivPlaceholder)?.drawable != loadingDrawable) {
            loadingDrawable?.reset()
            findCachedView<AppCompatImageView>(R.id.ivPlaceholder)?.setImageDrawable(loadingDrawable)
        }
    }

    /**
     * Any APNG on the placeholder is stopped before it is detached, so it does not keep running
     * after the overlay is hidden.
     */
    private fun hideLoading() {
        findCachedView<FrameLayout>(R.id.flPlaceholder).visibleOrGone(false)
        (findCachedView<AppCompatImageView>(R.id.ivPlaceholder).drawable as? APNGDrawable)?.stop()
        findCachedView<AppCompatImageView>(R.id.ivPlaceholder).setImageDrawable(null)
    }

    /**
     * A null result from findViewById is cached as null and looked up again on the next call.
     * Because the cast is unchecked, a type mismatch shows up as a ClassCastException where the
     * caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(viewId: Int): T {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache?.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            viewCache?.put(viewId, view)
        }
        return view as T
    }

    companion object
}
