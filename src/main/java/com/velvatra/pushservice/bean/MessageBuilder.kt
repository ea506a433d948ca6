/*
 * Collects notification text and a click intent through setters, then build copies them into a new
 * NotificationMessage, which NotificationService passes to the notification library.
 */
package com.velvatra.pushservice.bean

import android.app.PendingIntent

import com.elralix.notification.bean.NotificationMessage

class MessageBuilder() {

    /**
     * 消息主题
     */
    private var title: String? = null

    /**
     * 消息内容，做为通知栏的短标题
     */
    private var content: String? = null

    /**
     * 消息总结，显示在通知栏上的内容
     */
    private var summary: String? = null

    /**
     * 当年通知点击时触发的意图
     */
    private var pendingIntent: PendingIntent? = null

    /**
     * 消息副标题，显示在通知栏的头部外
     */
    private var subtitle: String? = null

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    fun setSummary(summary: String?) {
        this.summary = summary
    }

    fun setPendingIntent(pendingIntent: PendingIntent?) {
        this.pendingIntent = pendingIntent
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setContent(content: String?) {
        this.content = content
    }

    /**
     * Each call builds a new message from the current values. The field names do not line up:
     * title becomes tag, subtitle becomes ticker, content becomes the message title and summary
     * becomes its content.
     */
    fun build(): NotificationMessage {
        val notificationMessage = NotificationMessage()
        notificationMessage.tag = title
        notificationMessage.ticker = subtitle
        notificationMessage.title = content
        notificationMessage.content = summary
        notificationMessage.pendingIntent = pendingIntent
        return notificationMessage
    }

}
