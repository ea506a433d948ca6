/*
 * Handles "1045" notifications with a GodFirstOrder payload by saving its uid through the
 * GodFirstOrderHelper singleton. onCustomNotification delegates to handleGodFirstOrder.
 */
package com.bx.im.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.model.GodFirstOrder
import com.bx.im.utils.GodFirstOrderHelper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.model.CustomNotification

class GodFirstOrderAction : BaseCustomNotificationAction<GodFirstOrder>("1045", GodFirstOrder::class.java) {
  override fun onCustomNotification(notification: CustomNotification?, type: String?, data: GodFirstOrder?) {
    AppMethodBeat.i(48747)
    handleGodFirstOrder(notification, type, data)
    AppMethodBeat.o(48747)
  }

  /**
   * 用户和某大神IM聊天中生成首单记录
   */
  fun handleGodFirstOrder(notification: CustomNotification?, type: String?, data: GodFirstOrder?) {
    AppMethodBeat.i(48746)
    data?.let {
      val uid = it.uid
      // Saving needs both a non-null payload and a non-null uid. If either is null, nothing is
      // saved.
      uid?.let {
        GodFirstOrderHelper.getInstance().saveGodFirstOrder(uid)
      }
    }
    AppMethodBeat.o(48746)
  }
}
