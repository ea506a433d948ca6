package com.velvatra.hermes.channel.notification

/**
 * Told of each notification NotificationCenter receives: its type and its data.
 */
interface INotificationObserver {
    fun dispatchNotification(type: String, body: String)
}
