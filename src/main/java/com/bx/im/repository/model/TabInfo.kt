/*
 * Describes one gift or backpack tab. tabType decides which kind it is, and only backpack tabs
 * report a deadline icon.
 */
package com.bx.im.repository.model

import android.text.TextUtils

import com.bx.baseim.model.gift.BxGifTip
import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class TabInfo(
        //分类id
        val tabId: String?,
        //tab名称
        val tabName: String?,
        //tab对应类型，0礼物，1背包
        val tabType: Int,
        //tips
        val tips: BxGifTip? = null) : Serializable {
    companion object {
        //礼物分类
        const val TAB_TYPE_GIFT = 0
        //背包分类
        const val TAB_TYPE_BACKPACK = 1
    }

    /**
     * 是否红点
     */
    var hasRedDot: Boolean = false

    /**
     * 限时icon
     */
    var deadlineIcon: String? = null

    /**
     * 是否背包tab
     */
    fun isBackpack(): Boolean {
        // Any tabType other than 1, including unknown values, counts as not backpack.
        return tabType == TAB_TYPE_BACKPACK
    }

    /**
     * 是否有限时
     */
    fun hasDeadlineIcon(): Boolean {
        AppMethodBeat.i(49176)
        // True only for a backpack tab whose deadlineIcon is non-null and non-empty; for example,
        // tabType 0 with an icon set still gives false.
        val result = isBackpack() && !TextUtils.isEmpty(deadlineIcon)
        AppMethodBeat.o(49176)
        return result
    }
}
