/*
 * Given a received message, returns an Int result to the message manager.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.common.entity.IMessage

interface OnInterceptReceiveMessageListener {
    fun interceptReceiveMessage(message: IMessage): Int
}
