/*
 * Pulls notification and message-reminder settings from the server and writes them into the local
 * stores through UserSettingManager. Both queries are fire-and-forget: the returned subscriptions
 * are not kept, and results are applied inside the subscribers whenever they arrive.
 */
package com.bx.baseuser.services

import android.annotation.SuppressLint
import com.bx.baseuser.repository.model.MessageRemindSetting
import com.bx.baseuser.repository.model.NotificationSetting
import com.bx.baseuser.repository.user.UserSettingApi
import com.elralix.net.lift.ResultSubscriber
import kotlin.jvm.JvmStatic

object UserSettingService {

    /**
     * 同步通知相关的设置信息
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun syncNotificationSettings() {
        UserSettingApi.queryNotificationSettings()
            .subscribe(object : ResultSubscriber<List<NotificationSetting>>(false) {
                override fun onSuccesses(model: List<NotificationSetting>?) {
                    super.onSuccesses(model)
                    // A null list is ignored, and entries with a null key are skipped by
                    // return@forEach. Keys other than the two below are dropped, and each int
                    // value goes through the 1-means-on mapping.
                    model?.forEach {
                        when (it.key ?: return@forEach) {
                            "privateMessage" -> UserSettingManager.setPrivateMessageRemind(it.value)
                            "messageFree" -> UserSettingManager.setMessageFree(it.value)
                        }
                    }
                }
            })
    }



    /**
     * 同步消息提醒相关的设置信息
     */
    fun syncMessageNotificationSettingInfo() {
        // retry(3) resubscribes after an error up to three more times before the subscriber sees
        // the failure.
        UserSettingApi.queryMessageRemindSetting()
            .retry(3)
            .subscribe(object : ResultSubscriber<MessageRemindSetting>() {
                override fun onSuccesses(model: MessageRemindSetting?) {
                    // A null model changes nothing. These three flags land in the current uid's
                    // store, so they apply to whichever user is current when the response arrives.
                    model?.also {
                        //同步开关信息
                        UserSettingManager.setNewMsgSound(it.isSoundEnabled())
                        UserSettingManager.setNewMsgShake(it.isVibratorEnabled())
                        UserSettingManager.setMessageDetailEnabled(it.isDisplayDetailMessageContent())
                    }
                }
            })
    }

}
