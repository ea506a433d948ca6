/*
 * Handles "1011" notifications carrying an IMChatBgBean by passing its chatBackGroundUrl to
 * IMThemeManager.setChatBackground. onCustomNotification only delegates to changeChatBackground.
 */
package com.bx.im.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.model.IMChatBgBean
import com.bx.im.resource.manager.IMThemeManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.model.CustomNotification

class IMChatBgChangeAction : BaseCustomNotificationAction<IMChatBgBean>("1011", IMChatBgBean::class.java) {
  override fun onCustomNotification(notification: CustomNotification?, type: String, data: IMChatBgBean?) {
    AppMethodBeat.i(48760)
    changeChatBackground(notification, type, data)
    AppMethodBeat.o(48760)
  }

  fun changeChatBackground(notification: CustomNotification?, type: String, data: IMChatBgBean?) {
    AppMethodBeat.i(48759)
    // Without a payload the background stays as it was. The URL is passed on without any check
    // here.
    data?.let { IMThemeManager.setChatBackground(it.chatBackGroundUrl) }
    AppMethodBeat.o(48759)
  }
}
