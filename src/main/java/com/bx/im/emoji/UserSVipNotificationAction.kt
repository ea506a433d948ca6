/*
 * Reacts to custom notifications of one fixed type that carry UserPrivilege data. For each one, it
 * asks IMEmojiManager to refresh the emojis and then posts a UserSVipEvent with the same data,
 * which may be null, on the default EventBus. The notification and the type string are not used.
 */
package com.bx.im.emoji

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.notification.UserPrivilege
import com.bx.im.resource.manager.IMEmojiManager
import com.velvatra.imservice.model.CustomNotification
import org.greenrobot.eventbus.EventBus

/**
 * 监听权益消息，刷新表情并通知权益变化
 */
internal class UserSVipNotificationAction : BaseCustomNotificationAction<UserPrivilege>("1096", UserPrivilege::class.java) {
	override fun onCustomNotification(customNotification: CustomNotification?, typeStr: String?, data: UserPrivilege?) {
		dispatchPrivilege(customNotification, typeStr, data)
	}

	fun dispatchPrivilege(notification: CustomNotification?, typeStr: String?, data: UserPrivilege?) {
		IMEmojiManager.updateEmojis()
		EventBus.getDefault().post(UserSVipEvent(data))
	}

}
