/*
 * Contract for showing, updating and cancelling notifications built from a MessageBuilder, keyed
 * by an integer channel and a nullable string notification id. It also exposes the current icon
 * and a channel id string.
 */
package com.velvatra.pushservice.interfaces

import android.graphics.drawable.Drawable
import com.velvatra.pushservice.bean.MessageBuilder

interface INotificationService {
    /**
     * 展示通知
     */
    fun showNotification(channelId: Int, notificationId: String?, notification: MessageBuilder)

    /**
     * 取消通知
     *
     */
    fun cancelNotification(channelId: Int, notificationId: String?)

    /**
     * 获取当前icon
     */
    fun getIcon(): Drawable?


    fun getChannelId(): String?

    fun updateNotification(channelId: Int, notificationId: String?, messageBuilder: MessageBuilder)
}
