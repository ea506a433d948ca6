/*
 * Holds one reward-guide entry for display, built from either a gift-send or a room guide message.
 * Entries sort only by rewardType declaration order, so a priority queue of them yields guides of
 * earlier-declared types first.
 */
package com.ixrovio.live.liveroom.giftcontainer.rewardguide

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.GiftInfo

/**
 * @Description: 礼物打赏引导
 */
data class RewardGuide(
    /**
     * 头像
     */
    val avatar: String? = "",
    /**
     * 用户 uid
     */
    val uid: String? = "",
    /**
     * 引导文案
     */
    val guideDepict: String? = "",
    /**
     * 引导礼物信息
     */
    val rewardGift: GiftInfo? = null,
    /**
     * 引导类型
     */
    val rewardType: RewardGuideType = RewardGuideType.GIFT,
    /**
     * 引导礼物图片
     */
    val imgUrl: String? = ""
) : Comparable<RewardGuide> {
    /**
     * 按照 RewardGuideType 定义顺序排列优先级
     */
    override fun compareTo(other: RewardGuide): Int {
        AppMethodBeat.i(56450)
        // Subtracting ordinals yields a negative value when this type is declared before the
        // other's, so a min-heap PriorityQueue polls it first; equal types compare as 0.
        val result = rewardType.ordinal - other.rewardType.ordinal
        AppMethodBeat.o(56450)
        return result
    }
}
