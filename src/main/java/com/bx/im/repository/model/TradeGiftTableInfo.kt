/*
 * Describes one gift tab; its red-dot flag comes from its gifts' red-dot state, and backpack tabs
 * never get one.
 */
package com.bx.im.repository.model

import android.text.TextUtils

import com.bx.baseim.model.gift.BxGifTip
import com.bx.baseim.model.gift.BxGiftInfo
import com.velvatra.lib.reddot.RedDotManager

import java.io.Serializable

class TradeGiftTableInfo : Serializable {
    var tabId: String? = null
    var tabName: String? = null
    var giftList: List<BxGiftInfo>? = null
    var tabType = 0
    var tips: BxGifTip? = null
    var deadlineIcon: String? = null
    /**
     * Stays false until initTabRedDotState runs.
     */
    var hasRedDot = false

    fun initTabRedDotState() {
        hasRedDot = !isBackPack() && hasRedDot()
    }

    /**
     * tab是否有红点
     *
     */
    private fun hasRedDot(): Boolean {
        // True when any gift's tagId has red-dot info marked shown; missing info counts as not
        // shown.
        var hasRedDot = giftList?.find {  RedDotManager.getInstance().getRedDotInfo(it.tagId)?.isShow ?: false } != null
        if (hasRedDot) {
            return true
        }
        return false
    }


    /**
     * 是否是背包
     *
     */
    fun isBackPack(): Boolean {
        return tabType == 1
    }

    /**
     * 是否展示倒计时Icon
     *
     */
    fun hasDeadlineIcon(): Boolean {
        // Only backpack tabs with a non-empty icon show the countdown icon.
        return isBackPack() && !TextUtils.isEmpty(deadlineIcon)
    }

}
