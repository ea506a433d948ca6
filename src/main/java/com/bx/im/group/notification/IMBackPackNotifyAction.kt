/*
 * Registers command "1117" with an untyped Any payload and an empty handler; the class is open, so
 * a subclass can override onCustomNotification to act on it.
 */
package com.bx.im.group.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.velvatra.imservice.model.CustomNotification

open class IMBackPackNotifyAction : BaseCustomNotificationAction<Any>(COMMAND_BACKPACK_MSG_SELECTED, Any::class.java) {
    override fun onCustomNotification(message: CustomNotification?, command: String?, `object`: Any?) {}

    companion object {
        const val COMMAND_BACKPACK_MSG_SELECTED: String = "1117"
    }
}
