/*
 * Declares one result callback delivering a nullable message list, with msg defaulting to "0".
 */
package com.velvatra.hermes.adapter.interfaces.listener

import com.velvatra.imservice.IMessage

interface ILoadMsgListener {
    fun onLoadMsgCallback(success: Boolean, messages: List<IMessage>?, msg: String? = "0")
}
