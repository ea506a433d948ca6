/*
 * Registers the six built-in session actions with the shared custom notification manager, each
 * built with the type code string it handles. They are visited in this order when a body is
 * dispatched.
 */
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
     * Call once: registration only appends, so a second call would register every action again and
     * each notification would be handled twice.
     */
    fun registerSessionActions() {
        HermesSDK.getCustomNotificationManager().registerAction(SessionVersionUpdateAction("1042"))
        HermesSDK.getCustomNotificationManager().registerAction(EditStatusUpdateAction("1113"))
        HermesSDK.getCustomNotificationManager().registerAction(KickOutAction("1118"))
        HermesSDK.getCustomNotificationManager().registerAction(DeleteSessionMessageAction("1150"))
        HermesSDK.getCustomNotificationManager().registerAction(SyncDeletedSessionAction("1151"))
        HermesSDK.getCustomNotificationManager().registerAction(HelpFindMsgSessionAction("2020"))
    }
}
