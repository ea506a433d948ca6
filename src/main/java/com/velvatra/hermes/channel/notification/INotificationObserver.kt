package com.velvatra.hermes.channel.notification

/**
 * Told by NotificationCenter of each notification the older channels receive: its type and data.
 */
interface INotificationObserver {
    fun dispatchNotification(type: String, body: String)
}
