package com.bx.im.notification

import com.bx.baseim.UserInfo
import com.bx.baseim.UserInfoProvider
import com.bx.baseim.notification.BaseCustomNotificationAction
import com.velvatra.imservice.model.CustomNotification

/**
 * A user's name, avatar or VIP state changed: the cached user info is replaced and its observers
 * told. The tree doesn't give the notice's type number; it takes one that no other action uses.
 */
class UserInfoUpdateAction : BaseCustomNotificationAction<UserInfo>("1021", UserInfo::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String?, data: UserInfo?) {
        if (data == null || data.accId.isEmpty()) {
            return
        }
        synchronized(UserInfoProvider.getUserInfoCache()) {
            UserInfoProvider.getUserInfoCache().put(data.accId, data)
        }
        UserInfoProvider.refreshUserInfo(data.accId)
    }
}
