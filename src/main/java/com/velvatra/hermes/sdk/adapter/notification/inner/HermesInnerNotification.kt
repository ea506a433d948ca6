package com.velvatra.hermes.sdk.adapter.notification.inner

import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.adapter.notification.inner.action.DeleteSessionMessageAction
import com.velvatra.hermes.sdk.adapter.notification.inner.action.EditStatusUpdateAction
import com.velvatra.hermes.sdk.adapter.notification.inner.action.HelpFindMsgSessionAction
import com.velvatra.hermes.sdk.adapter.notification.inner.action.KickOutAction
import com.velvatra.hermes.sdk.adapter.notification.inner.action.SessionVersionUpdateAction
import com.velvatra.hermes.sdk.adapter.notification.inner.action.SyncDeletedSessionAction

/**
 * 自建消息通知
 */
object HermesInnerNotification {

    /**
     * Registers one action per notification type code, passing the code to the action's base
     * class. Calling this twice registers every action again, so each notification would be
     * handled twice.
     */
    fun registerSessionActions() {
        HermesSDK.customNotificationManager.registerAction(SessionVersionUpdateAction("1042"))
        HermesSDK.customNotificationManager.registerAction(EditStatusUpdateAction("1113"))
        HermesSDK.customNotificationManager.registerAction(KickOutAction("1118"))
        HermesSDK.customNotificationManager.registerAction(DeleteSessionMessageAction("1150"))
        HermesSDK.customNotificationManager.registerAction(SyncDeletedSessionAction("1151"))
        HermesSDK.customNotificationManager.registerAction(HelpFindMsgSessionAction("2020"))
    }
}
