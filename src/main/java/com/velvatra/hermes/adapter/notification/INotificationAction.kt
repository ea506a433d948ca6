package com.velvatra.hermes.adapter.notification

/**
 * An action that the notification manager hands each notification to (see [NotificationAction]).
 */
interface INotificationAction
