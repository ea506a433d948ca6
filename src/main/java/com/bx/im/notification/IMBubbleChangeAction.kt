/*
 * Handles "1012" notifications with an IMThemeBean by setting IMThemeManager's chat bubble id to
 * the bean's chatBubbleId. onCustomNotification delegates to changeChatBubble.
 */
package com.bx.im.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.model.IMThemeBean
import com.bx.im.resource.manager.IMThemeManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.model.CustomNotification

class IMBubbleChangeAction : BaseCustomNotificationAction<IMThemeBean>("1012", IMThemeBean::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String, data: IMThemeBean?) {
        AppMethodBeat.i(48758)
        changeChatBubble(notification, type, data)
        AppMethodBeat.o(48758)
    }

    fun changeChatBubble(notification: CustomNotification?, type: String, data: IMThemeBean?) {
        AppMethodBeat.i(48757)
        // A null payload leaves the current bubble setting unchanged. notification and type are
        // not read.
        data?.let { IMThemeManager.setChatBubbleId(it.chatBubbleId) }
        AppMethodBeat.o(48757)
    }
}
