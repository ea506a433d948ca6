/*
 * Carries one message's text with its group and item kind, defaulting to BASIC and UNKNOWN.
 */
package com.velvatra.sona.component.connection

class ConnectionMessage(val group: MessageGroupEnum = MessageGroupEnum.BASIC, val message: String? = null, val item: MessageItemEnum = MessageItemEnum.UNKNOWN)
