/*
 * Returns push-related services: push services are looked up by route through ARouter, while the
 * notification and offline services are returned as singleton objects from the helper package.
 */
package com.velvatra.pushservice

import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.pushservice.helper.NotificationService
import com.velvatra.pushservice.helper.OfflinePushService
import com.velvatra.pushservice.interfaces.INotificationService
import com.velvatra.pushservice.interfaces.IOfflinePushService
import com.velvatra.pushservice.interfaces.IPushService

object PushService {

    /**
     * 获取推送实列
     */
    @JvmStatic
    fun getPushService(pushPath: String?): IPushService {
        // The navigation result is cast without a check, so a route that does not lead to an
        // IPushService, or a null result, makes the cast throw.
        return ARouter.getInstance().build(pushPath).navigation() as IPushService
    }

    /**
     * 获取默认推送实列
     */
    @JvmStatic
    fun getDefaultPushService(): IPushService {
        // Uses the fixed route of the default push module.
        return getPushService("/onePush/service")
    }
    /**
     * 显示或更新通知
     */
    @JvmStatic
    fun getNotificationService(): INotificationService {
        return NotificationService as INotificationService
    }

    /**
     * 离线推送服务
     */
    @JvmStatic
    fun getOfflinePushService(): IOfflinePushService {
        return OfflinePushService as IOfflinePushService
    }
}
