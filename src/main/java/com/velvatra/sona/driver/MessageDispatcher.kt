package com.velvatra.sona.driver

import com.velvatra.sona.component.ComponentMessage

/**
 * Where a component tells what happens: the room hands each message to its plugins.
 */
interface MessageDispatcher {
    fun dispatchMessage(type: ComponentMessage, message: Any?)
}
