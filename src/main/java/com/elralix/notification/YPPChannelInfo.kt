/*
 * Bundles a notification channel's numeric id, name and importance with its group id and name.
 */
package com.elralix.notification

import android.app.NotificationManager

class YPPChannelInfo(val channelId: Int, val channelName: String, val importance: Int = NotificationManager.IMPORTANCE_HIGH) {
    var groupId = "notifycation_group"
    var defaultChannelName = "精选通知"
}
