/*
 * Renders one gift cell: the layout is inflated when the view is built, then bindGiftDetail fills
 * the price, image, count or tag, lock state, new badge and name line from a GiftDetailInfo. The
 * price text comes from resolvePriceText, which either formats the remaining validity through
 * formatExpireTime or falls back to a countdown, a free label or the numeric price. The name line
 * may instead show the remaining time through formatResidueText. Both time paths subtract
 * System.currentTimeMillis() when bindGiftDetail runs, so the text only changes when the cell is
 * bound again.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.utils.LiveDrawableHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.live_gift_cell_layout.view.*
import java.text.DecimalFormat
import kotlin.math.ceil

/**
 * 礼物页中的单个礼物格子
 *
 */
class GiftPageCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {}

    init {
        // Inflating with this as root puts the layout's children directly in the cell, and the
        // synthetic view fields used in bindGiftDetail only resolve after this runs.
        LayoutInflater.from(context).inflate(R.layout.live_gift_cell_layout, this)
    }

    @SuppressLint("SetTextI18n")
    fun bindGiftDetail(giftDetailInfo: GiftDetailInfo, isBlindBox: Boolean = false) {
        // When trickType is 4 the price icon and text are not touched, so the TextView keeps
        // whatever it held before.
        if (giftDetailInfo.trickType != 4) {
            tvCellGiftPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(
                resolvePriceIcon(giftDetailInfo),
                0,
                0,
                0
            )
            tvCellGiftPrice.text = resolvePriceText(giftDetailInfo)
        }
        // A selected cell gets a stroke background, and an unselected one has its background
        // cleared, so binding again undoes an earlier selection.
        background = if (giftDetailInfo.select) {
            LiveDrawableHelper.createStrokeDrawable()
        } else {
            null
        }
        // The dynamic image is used only when the gift is free and freeRunning is set; a null
        // isFree counts as false.
        if (giftDetailInfo.giftExtra?.isFree.booleanOrFalse && giftDetailInfo.freeRunning) {
            ivCellImg.load(giftDetailInfo.giftDynamicImg)
        } else {
            ivCellImg.load(giftDetailInfo.giftImg)
        }
        // A missing count reads as 0. Example for a blind box of type 2: count 5 and drawCount 7
        // give 5 - 7 = -2, which is clamped to 0, so the count is hidden and the tag is shown.
        var realCount = giftDetailInfo.giftExtra?.count.intOrZero()
        if (isBlindBox && (giftDetailInfo.giftType == 2 || giftDetailInfo.giftType == 3)) {
            realCount = if (realCount - giftDetailInfo.drawCount >= 0) {
                realCount - giftDetailInfo.drawCount
            } else {
                0
            }
        }
        if (realCount > 0) {
            tvCellCount.visibleOrGone(true)
            tvCellCount.text = "$realCount"
            ivCellTag.visibleOrGone(false)
        } else {
            // The tag image is loaded and shown only when the count is hidden, and is hidden when a
            // count is shown.
            tvCellCount.visibleOrGone(false)
            ivCellTag.visibleOrGone(true)
            ivCellTag.load(giftDetailInfo.tagImg)
        }
        // A locked gift gets a half-transparent image and different colours. The lock icon's start
        // margin is 20dp when the new badge is shown and 4dp otherwise.
        if (giftDetailInfo.isLock()) {
            tvCellLock.visibleOrGone(true)
            ivCellImg.alpha = 0.5f
            IconFontUtils.applyIconFont(tvCellLock)
            tvCellGiftPrice.setTextColor(ResourceUtil.getColor(R.color.lux_c4))
            tvCellName.setTextColor(ResourceUtil.getColor(R.color.lux_c5))
            (tvCellLock.layoutParams as LayoutParams).marginStart = LuxScreenUtil.dp2px(
                select(giftDetailInfo.giftExtra?.isNew.booleanOrFalse, 20f, 4f)
            )
        } else {
            // Restores the alpha, the colours and the lock visibility that the locked branch
            // changes; the lock margin is left as it was.
            ivCellImg.alpha = 1f
            tvCellLock.visibleOrGone(false)
            tvCellGiftPrice.setTextColor(ResourceUtil.getColor(R.color.path_like_color))
            tvCellName.setTextColor(ResourceUtil.getColor(R.color.lux_c12))
        }
        ivNewGift.visibleOrGone(giftDetailInfo.giftExtra?.isNew.booleanOrFalse)
        // A missing expireTime reads as 0, which makes residueTime negative, so one of the later
        // branches is taken.
        val residueTime: Long =
            giftDetailInfo.giftExtra?.expireTime.toLongOrZero - System.currentTimeMillis()
        // Remaining time goes into the name only when the price line is not already showing it.
        // Above 180 days the plain name is shown; below 48 hours the remaining time is always
        // shown; in between it is shown only when the cell is selected. Example: 3 days left on a
        // selected cell gives "剩余3天".
        if (residueTime > 0 && !giftDetailInfo.priceShowResidueTime()) {
            when {
                residueTime > 180 * 24 * 60 * 60 * 1000L -> {
                    tvCellName.applyText(giftDetailInfo.giftName)
                }
                residueTime < 24 * 2 * 60 * 60 * 1000L -> {
                    tvCellName.applyText(
                        residueTime.formatResidueText(giftDetailInfo.giftName),
                        ResourceUtil.getColor(R.color.lux_c42)
                    )
                }
                else -> {
                    if (giftDetailInfo.select) {
                        tvCellName.applyText(
                            residueTime.formatResidueText(giftDetailInfo.giftName),
                            ResourceUtil.getColor(R.color.lux_c42)
                        )
                    } else {
                        tvCellName.applyText(giftDetailInfo.giftName)
                    }
                }
            }
        } else if (giftDetailInfo.isWeekStar() && giftDetailInfo.select) {
            val spanUtils = SpanUtils()
            val text = spanUtils
                .append("${giftDetailInfo.giftDepict?.weekStarGiftDepict?.userName.orEmpty()}")
                .setForegroundColor(ResourceUtil.getColor(R.color.live_A9EBFF))
                .append("冠名的${giftDetailInfo.giftName}")
                .setForegroundColor(ResourceUtil.getColor(R.color.lux_c12))
                .create()
            tvCellName.text = text
        } else {
            tvCellName.applyText(giftDetailInfo.giftName)
        }
    }

    /**
     * Every call sets the text colour as well, white unless a colour is passed.
     */
    private fun TextView.applyText(text: String?, @ColorInt textColor: Int = Color.WHITE) {
        setTextColor(textColor)
        this.text = text
    }

    /**
     * A result of 0 passed to setCompoundDrawablesRelativeWithIntrinsicBounds removes the start
     * icon. That happens for free gifts, noble experience cards and trickType 22; every other gift
     * gets the diamond icon.
     */
    private fun resolvePriceIcon(giftDetailInfo: GiftDetailInfo) = when {
        giftDetailInfo.giftExtra?.isFree.booleanOrFalse -> 0
        giftDetailInfo.giftNobleExperienceCard?.isNobleExperienceCard.booleanOrFalse ||
                giftDetailInfo.trickType == 22 -> 0
        else -> R.drawable.live_diamond_small_live
    }

    /**
     * Priority order: remaining validity, then a non-empty freeCountDown, the free label, the
     * exclusive label, and finally the price.
     */
    private fun resolvePriceText(giftDetailInfo: GiftDetailInfo): String {
        if (giftDetailInfo.priceShowResidueTime()) {
            // The remaining time is the value handleExpireTime returns for this trickType minus
            // the current time.
            val residueDuration =
                giftDetailInfo.giftExtra?.handleExpireTime(giftDetailInfo.trickType).toLongOrZero -
                        System.currentTimeMillis()
            return formatExpireTime(residueDuration)
        } else {
            return if (!TextUtils.isEmpty(giftDetailInfo.freeCountDown)) {
                giftDetailInfo.freeCountDown.orEmpty()
            } else if (giftDetailInfo.giftExtra?.isFree.booleanOrFalse) {
                ResourceUtil.getString(R.string.live_free_gift_get)
            } else if (giftDetailInfo.giftFans?.isExclusiveGift.booleanOrFalse) {
                ResourceUtil.getString(R.string.live_free_gift)
            } else {
                giftDetailInfo.price.toString()
            }
        }
    }

    /**
     * 格式化过期时间， 超过1天则按天复数表示， 超过1小时则按小时单位表示，超过1分钟则按分钟单位表示
     */
    private fun formatExpireTime(residueTime: Long) = when {
        // Ranges: at least one day is counted in days, [1h, 1 day) in hours, and [1min, 1h) in
        // minutes; anything under a minute, negatives included, gives "已过期". Example: 25 hours is
        // 25 / 24 ≈ 1.04 days, which rounds up to "2天后过期".
        residueTime >= 24 * 60 * 60 * 1000L -> {
            "${(1.0 * residueTime / (24 * 60 * 60 * 1000L)).formatCeil()}天后过期"
        }
        residueTime in (60 * 60 * 1000L).until(24 * 60 * 60 * 1000L) -> {
            "${(1.0 * residueTime / (60 * 60 * 1000L)).formatCeil()}小时后过期"
        }
        residueTime in (60 * 1000L).until(60 * 60 * 1000L) -> {
            "${(1.0 * residueTime / (60 * 1000L)).formatCeil()}分钟后过期"
        }
        else -> "已过期"
    }

    /**
     *  格式化为向上取整数， 0.1天按1天计算
     */
    private fun Double.formatCeil(): String {
        // ceil already yields a whole number, so the format prints no fraction. The default
        // DecimalFormat follows the default locale's pattern, including its grouping.
        val decimalFormat = DecimalFormat()
        return decimalFormat.format(ceil(this))
    }

    /**
     * 向上取整的除法
     */
    private fun Long.ceilDivide(divider: Long): Long {
        // Integer ceiling for positive values. Example: 90 minutes divided by one hour gives
        // (5,400,000 + 3,599,999) / 3,600,000 = 2.
        return (this + divider - 1) / divider
    }

    /**
     * 格式化为剩余时间， 当剩余1天("剩余1天")，剩余1小时("剩余1小时")，剩余1分钟("剩余1分钟")，否则不变化。
     */
    private fun Long.formatResidueText(gitName: String?): String? {
        // The day unit starts at 48 hours, unlike formatExpireTime, which starts at one day. Above
        // 180 days the name is returned. [1h, 48h) is shown in hours, so 47.5 hours gives
        // "剩余48小时".
        if (this >= 24 * 2 * 60 * 60 * 1000L) {
            if (this > 180 * 24 * 60 * 60 * 1000L) {
                return gitName
            }
            return "剩余${(this.ceilDivide(24 * 60 * 60 * 1000L))}天"
        } else if (this in (60 * 60 * 1000L).until(24 * 2 * 60 * 60 * 1000L)) {
            return "剩余${(this.ceilDivide(60 * 60 * 1000L))}小时"
        } else if (this in (60 * 1000L).until(60 * 60 * 1000L)) {
            return "剩余${(this.ceilDivide((60 * 1000L)))}分钟"
        } else if (this in 1000L.until(60 * 1000L)) {
            // For 1 to 59 seconds, the count is shown in seconds. Anything under one second
            // returns the name unchanged.
            return "剩余${(this.ceilDivide((1000L)))}秒"
        }
        return gitName
    }
}
