/*
 * Handles "1022" notifications with a GodWarmBean by passing the bean to
 * GodWarmNotifyManager.updateBean. onCustomNotification wraps showGodWarm in the paired
 * AppMethodBeat calls, and showGodWarm does the null check.
 */
package com.bx.im.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.floatnotify.GodWarmNotifyManager
import com.bx.im.model.GodWarmBean
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.model.CustomNotification

class GodWarmAction : BaseCustomNotificationAction<GodWarmBean>("1022", GodWarmBean::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String?, data: GodWarmBean?) {
        AppMethodBeat.i(48749)
        showGodWarm(notification, type, data)
        AppMethodBeat.o(48749)
    }


    /**
     * 显示大神的暖场
     * @param notification CustomNotification?
     * @param type String?
     * @param data GodWarmBean?
     */
    fun showGodWarm(notification: CustomNotification?, type: String?, data: GodWarmBean?) {
        AppMethodBeat.i(48748)
        // A null payload leaves GodWarmNotifyManager untouched. notification and type are accepted
        // but never read.
        data?.let {
            GodWarmNotifyManager.updateBean(data)
        }
        AppMethodBeat.o(48748)
    }
}
