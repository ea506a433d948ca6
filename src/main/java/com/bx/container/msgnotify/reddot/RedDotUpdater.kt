/*
 * Passes a red-dot update's badge list to the shared RedDotManager after logging it, and does
 * nothing when the list is null or empty.
 */
package com.bx.container.msgnotify.reddot

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lib.reddot.RedDotManager
import com.velvatra.util.log.LogUtil
import kotlin.jvm.JvmStatic

class RedDotUpdater {

    companion object {

        @JvmStatic
        fun updateRedDots(entity: RedDotUpdateEntity) {
            AppMethodBeat.i(26613)
            val badgeInfoList = entity.badgeInfoList
            // Each exit calls AppMethodBeat.o with the same number as the AppMethodBeat.i at
            // entry, so the early return closes the trace pair too.
            if (badgeInfoList == null || badgeInfoList.isEmpty()) {
                AppMethodBeat.o(26613)
                return
            }
            LogUtil.i(badgeInfoList.toString())
            RedDotManager.getInstance().updateBadges(badgeInfoList)
            AppMethodBeat.o(26613)
        }

    }

}
