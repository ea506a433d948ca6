/*
 * Holds the push app key and the fallback scheme, and sets up notification channels and callbacks
 * in the notification library. DefaultPushHelper uses defaultScheme when a push carries no scheme,
 * so init has to run before pushes arrive or that fallback stays null. init always creates channel
 * 3, which DefaultPushHelper.showNotification posts to.
 */
package com.velvatra.pushservice

import com.elralix.notification.OnPatchListener
import com.elralix.notification.YPPNotificationSdk
import com.elralix.notification.YppNotificationManager
import com.velvatra.pushservice.helper.DefaultPushHelper
import com.velvatra.pushservice.interfaces.INotificationHandler

/**
 * 推送平台的初始化配置
 */
object PushSdk {

    /**
     * 推送注册的appKey
     */
    var pushAppKey: String = ""

    /**
     * 如果通知栏收到的url scheme为空，使用默认的scheme
     */
    var defaultScheme: String? = null

    /**
     * 初始化
     */
    @JvmStatic
    fun init(pushAppKey: String, defaultScheme: String, offlineChannels: List<Int>?) {
        PushSdk.defaultScheme = defaultScheme
        PushSdk.pushAppKey = pushAppKey
        // 默认建立的消息通道
        YppNotificationManager.createChannel(3)
        // A null or empty list creates only channel 3.
        if (!offlineChannels.isNullOrEmpty()) {
            YppNotificationManager.createChannels(offlineChannels!!)
        }
    }

    /**
     * 消息再展示
     */
    @JvmStatic
    fun setPatchListener(onPatchListener: ((channelId: Int) -> Boolean)) {
        // Wraps the Kotlin function in an OnPatchListener so the library can call it, and passes
        // its Boolean result back unchanged.
        YPPNotificationSdk.setPatchListener(object : OnPatchListener {
            override fun onPatch(channelId: Int): Boolean {
                return onPatchListener(channelId)
            }
        })
    }

    @JvmStatic
    fun setNotificationHandler(notificationHandler: INotificationHandler?) {
        // With a null handler, pushes that need no notification open the app directly.
        DefaultPushHelper.setNotificationHandler(notificationHandler)
    }
}
