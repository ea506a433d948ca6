package com.bx.im.notification

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.model.LevelUpModel
import com.velvatra.imservice.model.CustomNotification

/**
 * A level-up notice: opens the upgrade screen with the new level's info. The tree doesn't give the
 * notice's type number; it takes one that no other action uses.
 */
class LevelUpNoticeAction : BaseCustomNotificationAction<LevelUpModel>("1020", LevelUpModel::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String?, data: LevelUpModel?) {
        data ?: return
        ARouter.getInstance().build("/message/vipUpgrade").withSerializable("levelUpInfo", data).navigation()
    }
}
