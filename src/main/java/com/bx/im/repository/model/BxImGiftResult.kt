/*
 * Holds the gift tabs and turns them into tab display data. rebuildModuleList drops incomplete
 * tabs from moduleList in place, and transformTabInfo maps whatever is left to TabInfo, setting a
 * red-dot flag on each tab. Call rebuildModuleList before transformTabInfo so incomplete tabs stay
 * out of the mapped result. Each method is wrapped in a pair of AppMethodBeat.i/o calls that share
 * one number.
 */
package com.bx.im.repository.model

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lib.reddot.RedDotManager
import java.io.Serializable

class BxImGiftResult : Serializable {

    var moduleList: List<TradeGiftTableInfo>? = null

    /**
     * 移除空 tab
     */
    private fun removeEmptyTab(list: List<TradeGiftTableInfo>): List<TradeGiftTableInfo> {
        AppMethodBeat.i(48985)
        val targetList: MutableList<TradeGiftTableInfo> = ArrayList()
        for (giftTab in list) {
            // isIllegal is true when the tab is kept. A backpack tab needs only a non-empty
            // tabName and tabId; any other tab also needs a non-empty giftList, so a named
            // non-backpack tab with no gifts is dropped.
            val isIllegal = (if (giftTab.isBackPack()) (!giftTab.tabName.isNullOrEmpty() && !giftTab.tabId.isNullOrEmpty()) else (!giftTab.giftList.isNullOrEmpty() && (!giftTab.tabName.isNullOrEmpty() && !giftTab.tabId.isNullOrEmpty())))
            if (!isIllegal) {
                continue
            }
            targetList += giftTab
        }
        AppMethodBeat.o(48985)
        return targetList
    }

    fun rebuildModuleList() {
        AppMethodBeat.i(48984)
        // A null moduleList stays null; otherwise it is replaced by a new filtered list.
        moduleList = moduleList?.let { removeEmptyTab(it) }
        AppMethodBeat.o(48984)
    }

    fun transformTabInfo(): List<TabInfo> {
        AppMethodBeat.i(48986)
        // A null moduleList yields an empty list.
        val result = moduleList?.map {
            TabInfo(it.tabId, it.tabName, it.tabType, it.tips).apply {
                deadlineIcon = it.deadlineIcon
                // True when any gift's tagId has red-dot info with isShow true; a null or empty
                // giftList gives false.
                hasRedDot = it.giftList
                    ?.firstOrNull { g -> RedDotManager.getInstance().getRedDotInfo(g.tagId)?.isShow == true } != null
            }
        } ?: emptyList()
        AppMethodBeat.o(48986)
        return result
    }
}
