package com.velvatra.sona.component.connection

/**
 * Tells a dispatcher whether a message of the supplier's SDK belongs to the room's session.
 */
interface MessageBridge<T> {
    fun isSessionMessage(message: T): Boolean
}
