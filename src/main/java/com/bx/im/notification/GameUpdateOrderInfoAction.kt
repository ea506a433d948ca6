/*
 * On "1093" notifications carrying a GameOrderInfo, looks up the IOrderGameProvider service
 * through ARouter. It then asks that service to open the game category for the payload's
 * oppositeUid and catId.
 */
package com.bx.im.notification

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.baseorder.service.IOrderGameProvider
import com.bx.im.model.GameOrderInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.model.CustomNotification

/**
 * 陪玩单子信息变更
 */
class GameUpdateOrderInfoAction : BaseCustomNotificationAction<GameOrderInfo>("1093", GameOrderInfo::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String?, data: GameOrderInfo?) {
        AppMethodBeat.i(48745)
        updateGameOrderInfo(notification, type, data)
        AppMethodBeat.o(48745)
    }

    fun updateGameOrderInfo(notification: CustomNotification?, type: String?, data: GameOrderInfo?) {
        AppMethodBeat.i(48744)
        data?.let {
            // Two null checks guard this line. A null payload skips the block. If ARouter returns
            // no provider, openGameCategory is skipped without error.
            ARouter.getInstance().navigation(IOrderGameProvider::class.java)?.openGameCategory(it.oppositeUid, it.catId)
        }
        AppMethodBeat.o(48744)
    }
}
