/*
 * Shows and cancels Android notifications using the application context supplied by
 * EnvironmentService. showNotification goes through createBuilder, which first creates the channel
 * and its group on API 26 and above, then passes the builder to the caller's lambda before posting
 * it. The channel's numeric id is also the notification id, so a channel shows at most one
 * notification at a time, and cancelNotification removes it by that same id.
 */
package com.elralix.notification

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

object YppNotification {
    private val TAG = YppNotification::class.simpleName

    /**
     * Resolved once, on first use. If the context is null at that moment, the manager stays null
     * for the object's whole lifetime.
     */
    val notificationManager: NotificationManager? by lazy {
        context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager?
    }

    /**
     * Read fresh on every access, unlike the cached manager above.
     */
    private val context: Context?
        get() = EnvironmentService.getInstance().context

    /**
     * 显示一个通知
     * @param yppChannel 通知渠道属性
     * @param builderAction 设置通知属性
     */
    fun showNotification(yppChannel: YPPChannelInfo, builderAction: (NotificationCompat.Builder) -> Unit) {
        val manager = notificationManager
        if (manager == null) {
            LogUtil.e(TAG, "Show Error: notification manager is null")
            return
        }
        val channelId = yppChannel.channelId.toString()
        // A disabled channel is only logged here, and the notification is still posted.
        if (!isChannelEnabled(channelId)) {
            LogUtil.e(TAG, "Channel($channelId,${yppChannel.channelName}) has no permission")
        }
        val builder = createBuilder(yppChannel)
        builderAction(builder)
        try {
            manager?.notify(yppChannel.channelId, builder.build())
        } catch (e: Exception) {
            LogUtil.e(TAG, "Show Exception: ${e.message}")
        }
    }

    /**
     * 创建通知渠道通知
     * @param yppChannel 通知渠道属性
     */
    fun createChannel(yppChannel: YPPChannelInfo) {
        createNotificationChannel(yppChannel.groupId, yppChannel.defaultChannelName, yppChannel.channelId.toString(), yppChannel.channelName, yppChannel.importance)
    }

    fun createBuilder(yppChannel: YPPChannelInfo): NotificationCompat.Builder {
        createChannel(yppChannel)
        // Throws if the environment context is null.
        val builder = NotificationCompat.Builder(context!!, yppChannel.channelId.toString())
        builder.setAutoCancel(true)
        builder.setWhen(System.currentTimeMillis())
        return builder
    }

    fun cancelNotification(channelId: Int) {
        notificationManager?.cancel(channelId)
    }

    /**
     * App-wide notifications must be on. On API 26 and above, the channel must also already exist
     * with an importance above 0 (IMPORTANCE_NONE).
     */
    private fun isChannelEnabled(channelId: String): Boolean {
        if (context == null) {
            return false
        }
        val isMainNotificationEnabled = NotificationManagerCompat.from(context!!).areNotificationsEnabled()
        if (Build.VERSION.SDK_INT >= 26) {
            val notificationChannel = notificationManager?.getNotificationChannel(channelId)
            notificationChannel?.let {
                return isMainNotificationEnabled && it.importance > 0
            }
            return false
        }
        return isMainNotificationEnabled
    }

    /**
     * Creating a channel or group that already exists is allowed, which lets createBuilder call
     * this before every notification.
     */
    fun createNotificationChannel(groupId: String, groupName: String, channelId: String, channelName: String, importance: Int) {
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager?.let {
                val notificationGroup = NotificationChannelGroup(groupId, groupName)
                it.createNotificationChannelGroup(notificationGroup)
                val notificationChannel = NotificationChannel(channelId, channelName, importance)
                notificationChannel.group = notificationGroup.id
                it.createNotificationChannel(notificationChannel)
            }
        }
    }
}
