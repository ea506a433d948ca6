/*
 * Holds a channel id, a name and an importance, which defaults to high.
 */
package com.velvatra.pushservice.bean

import android.app.NotificationManager

class ChannelBuilder(
    var channelId: Int,
    var channelName: String,
    var importance: Int = NotificationManager.IMPORTANCE_HIGH
)
