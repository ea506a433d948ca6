package com.velvatra.mercury.library.im

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.domain.Header
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import java.util.LinkedList

/**
 * A listener of the long connection's group (chat room and team) messages, and their sender. A
 * registered instance hears every group message, with its group id.
 */
class GroupInterface {
    /**
     * Anyone can read this, but only this class can assign it.
     */
    var listener: ((path: String, bytes: ByteArray) -> Unit)? = null
        private set

    fun setMessageListener(listener: ((groupId: String, bytes: ByteArray) -> Unit)?) {
        this.listener = listener
    }

    /** Sends a message to a group: a CHATROOM header names the group, the body is the message. */
    fun sendMessage(groupId: String, bytes: ByteArray) {
        val msg = AccessMessage()
        msg.flag = 245
        msg.type = CommandEnum.CLIENT_SEND.command
        msg.version = 4
        msg.headers = arrayListOf(Header(NextHeaderEnum.CHATROOM, JSON.toJSONString(JSONObject().also {
            it["groupid"] = groupId
        })))
        msg.payload = bytes
        Mercury.send(msg)
    }

    companion object {
        val instances: LinkedList<GroupInterface> = LinkedList()

        fun register(groupInterface: GroupInterface) {
            synchronized(instances) {
                if (!instances.contains(groupInterface)) instances.add(groupInterface)
            }
        }

        fun unregister(groupInterface: GroupInterface) {
            synchronized(instances) { instances.remove(groupInterface) }
        }
    }
}
