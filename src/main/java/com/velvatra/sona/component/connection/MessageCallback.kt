/*
 * Lets a connection take incoming messages and turn acking on or off.
 */
package com.velvatra.sona.component.connection

interface MessageCallback {
    fun onMessage(message: ConnectionMessage)

    fun setAckEnabled(enabled: Boolean)
}
