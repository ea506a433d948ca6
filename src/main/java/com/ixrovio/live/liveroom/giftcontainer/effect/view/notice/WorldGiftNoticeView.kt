/*
 * Shows a site-wide gift banner. showNotice draws an APNG or PNG background from a file path and
 * then binds the sender, anchor, gift and count. showLoaded refreshes the same banner for a
 * repeated hit and pops the hit counter. Hiding depends on the listener: resetState schedules a
 * hide only while it does not allow a next gift, and finishHide tells it that playback is over.
 * onHidden frees the background according to currentNotice's type.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.SpecialType
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.CheckMD5Throwable
import com.mivomex.common.util.ResourceUtil
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.live_world_gift_notice_layout.view.*
import java.io.File

/**
 * 全站礼物通知
 */

class WorldGiftNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveNoticeView(context, attrs, defStyleAttr) {

    /**
     * The owner decides whether another gift follows. The reference is dropped on detach, so the
     * view keeps no listener after removal.
     */
    interface OnWorldGiftListener {
        /**
         * @return true表示可以展示下一个礼物
         */
        fun canShowNext(): Boolean

        /**
         * 所有全站礼物播放完毕
         */
        fun onNoticeFinished()
    }

    private var listener: OnWorldGiftListener? = null

    init {
        // Inflation must come first, because initView and the font calls use the synthetic
        // references to the inflated children.
        inflate(context, R.layout.live_world_gift_notice_layout, this)

        initView()
        DinFontUtils.applyItalicTypeface(tvWorldGiftCount)
        DinFontUtils.applyItalicTypeface(tvWorldGiftHitIndex)
        IconFontUtils.applyIconFont(ivWorldGiftArrow)
    }

    fun setOnWorldGiftListener(listener: OnWorldGiftListener) {
        this.listener = listener
    }

    override fun getBannerType() = "world_banner"

    /**
     * The early return avoids touching views once the layout has been removed. A null giftIcon
     * keeps the icon already shown.
     */
    fun showLoaded(giftIcon: String?, giftMsg: LiveRoomNotification?) {
        if (!isAttachedToWindow) {//布局被移除
            return
        }
        currentNotice = giftMsg
        //取消倒计时
        cancelScheduledHide()

        // This runs after currentNotice is replaced, so a level change reloads the background for
        // the new notice.
        checkLevelChanged()
        //重置点击事件能力
        enableHit = false

        //值为null时使用上一个
        giftIcon?.let {
            ivWorldGiftIcon.load(it)
        }
        //点击数
        tvWorldGiftHitIndex.text = ResourceUtil.getString(R.string.live_world_gift_hit_count, currentHitIndex.toString())

        //播放动画
        AnimatorSet().apply {
            // The counter shrinks from 1.6x to normal size on each hit. Hits become enabled again
            // only when this animation ends.
            playTogether(
                ObjectAnimator.ofFloat(tvWorldGiftHitIndex, "scaleX", 1.6f, 1f),
                ObjectAnimator.ofFloat(tvWorldGiftHitIndex, "scaleY", 1.6f, 1f)
            )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    enableHit = true
                    resetState()
                }
            })
        }.start()
    }

    override fun onHidden() {
        super.onHidden()
        // APNG drawables are stopped before the image is cleared, PNG images are only cleared, and
        // other types are left untouched.
        when (currentNotice?.specialType) {
            SpecialType.APNG -> releaseApng()
            SpecialType.PNG -> clearBackground()
            else -> {
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener = null
    }

    override fun finishHide() {
        super.finishHide()
        listener?.onNoticeFinished()
    }

    /**
     * With no notice or no background image this gives an empty string, which showBackground
     * rejects.
     */
    override fun getImagePath() = currentNotice?.backgroundImg.orEmpty()

    override fun showNotice(path: String, notice: LiveRoomNotification) {
        // A notice whose background cannot be shown is skipped through nextBlock instead of being
        // shown without a background.
        if (showBackground(notice, path)) {
            bindNotice(notice)
        } else {
            nextBlock?.invoke()
        }
    }

    /**
     * This replaces the base timer start. The hide goes through resetState, so the banner stays up
     * while the listener allows a next gift.
     */
    override fun startHideTimer() {
        enableHit = true
        resetState()
    }

    private fun showBackground(notice: LiveRoomNotification, imagePath: String?): Boolean {
        // Only APNG and PNG notices get a background. Every other type fails here.
        if ((notice.specialType != SpecialType.APNG) && (notice.specialType != SpecialType.PNG)) return false
        if (imagePath.isNullOrEmpty()) return false
        //先隐藏老的背景
        onHidden()
        if (notice.specialType == SpecialType.APNG) {
            worldGiftBackground.setLoopCount(0).load(File(imagePath))
        } else {
            worldGiftBackground.load(File(imagePath))
        }
        return true
    }

    private fun bindNotice(notice: LiveRoomNotification) {
        //绑定数据
        visibleOrGone(true)

        // On a 360dp-wide screen, maxWidth is 340dp, which is below 355dp, so the banner is 340dp
        // wide. On a 411dp screen it is 355dp wide.
        val maxWidth = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(20f)
        val width = LuxScreenUtil.dp2px(355f)
        layoutParams.width = Math.min(maxWidth, width)

        //头像
        ivAvatar.load(notice.avatar)

        //礼物icon
        ivWorldGiftIcon.load(notice.icon)

        //用户名称
        tvWorldGiftUserName.text = notice.userName

        //送给***
        tvWorldGiftAnchorName.text = ResourceUtil.getString(R.string.live_world_gift_send, notice.anchorName)

        //数量
        tvWorldGiftCount.visibleOrGone(notice.count > 1)
        // The text is set even when a count of 1 keeps the view gone.
        tvWorldGiftCount.text = notice.count.toString()

        //点击数
        tvWorldGiftHitIndex.text = ResourceUtil.getString(R.string.live_world_gift_hit_count, currentHitIndex.toString())

        //箭头
        ivWorldGiftArrow.visibleOrGone(!notice.filterNavigation)
    }

    /**
     * 重置状态
     */
    private fun resetState() {
        // A hide is scheduled only when a notice is current and canShowNext, passed through
        // booleanOrFalse, does not give true.
        if (!listener?.canShowNext().booleanOrFalse && currentNotice != null) {
            scheduleHide()
        }
    }

    private fun checkLevelChanged() {
        currentNotice?.let { notice ->
            if (notice.levelChanged) {
                // The first lambda receives the new background path. On a CheckMD5Throwable the
                // path carried by the error is still shown. Any other error keeps the old
                // background.
                subscribeUI({
                    showBackground(notice, it)
                }, {
                    if (it is CheckMD5Throwable) {
                        showBackground(notice, it.path)
                    }
                })

            }
        }
    }

    /**
     * 清除背景
     */
    private fun clearBackground() {
        // The PNG path only detaches the image, since there is no animation to stop.
        worldGiftBackground.setImageDrawable(null)
    }

    /**
     * 释放资源
     */
    private fun releaseApng() {
        (worldGiftBackground.drawable as? APNGDrawable)?.stop()
        worldGiftBackground.setImageDrawable(null)
    }
}
