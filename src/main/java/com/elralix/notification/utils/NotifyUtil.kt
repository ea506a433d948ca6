/*
 * Reports whether this app may post notifications, using the application context held by
 * EnvironmentService.
 */
package com.elralix.notification.utils

import androidx.core.app.NotificationManagerCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService

object NotifyUtil {

    init {
        AppMethodBeat.i(7766)
        AppMethodBeat.o(7766)
    }

    //是否开启通知
    fun isNotificationEnabled(): Boolean {
        AppMethodBeat.i(7646)
        val context = EnvironmentService.getInstance().context
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        // This is the app-wide switch; it does not report whether individual channels are blocked.
        val areNotificationsEn = notificationManagerCompat.areNotificationsEnabled()
        AppMethodBeat.o(7646)
        return areNotificationsEn
    }
}
