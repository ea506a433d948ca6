/*
 * Event wrapper holding one payload of any type, without type checks.
 */
package com.bx.im.event

class NotificationEvent(
    val data: Any,
)
