/*
 * A singleton INotificationService that passes show, update and cancel calls on to
 * YppNotificationManager. It builds each NotificationMessage from the MessageBuilder at the moment
 * of the call, so changes made to a builder afterward do not affect a notification already shown.
 * PushService.getNotificationService returns this object.
 */
package com.velvatra.pushservice.helper

import android.graphics.drawable.Drawable

import com.elralix.notification.YppNotificationManager
import com.elralix.notification.utils.AppUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.pushservice.bean.MessageBuilder
import com.velvatra.pushservice.interfaces.INotificationService

object NotificationService: INotificationService {
    override fun showNotification(channelId: Int, notificationId: String?, builder: MessageBuilder) {
        YppNotificationManager.showMessage(channelId, notificationId, builder.build())
    }

    override fun updateNotification(channelId: Int, notificationId: String?, builder: MessageBuilder) {
        YppNotificationManager.updateNotification(channelId, notificationId, builder.build())
    }

    override fun cancelNotification(channelId: Int, notificationId: String?) {
        YppNotificationManager.cancelNotification(channelId, notificationId)
    }

    /**
     * Returns the app name from AppUtil as the channel id string, which is not one of the integer
     * channel ids used above.
     */
    override fun getChannelId(): String? {
        return AppUtil.getAppName(EnvironmentService.getInstance().context)
    }

    override fun getIcon(): Drawable? {
        // Returns the large icon drawable the notification library holds.
        return YppNotificationManager.largeIconDrawable
    }

}
