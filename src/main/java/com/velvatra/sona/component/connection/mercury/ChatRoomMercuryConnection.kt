/*
 * Joins the room's Mercury chat room when the component is assembled, and drops its group listener
 * when it is taken apart. Assembling reads the supplier's room id and the user's uid, then
 * registers a GroupInterface whose listener wraps each incoming group message as a custom
 * MCMessage for the dispatcher. After that it sends the join message. Outgoing messages never use
 * the long connection: both send overloads go over HTTP.
 */
package com.velvatra.sona.component.connection.mercury

import com.alibaba.fastjson.JSON
import com.velvatra.mercury.library.chatroom.ChatRoom
import com.velvatra.mercury.library.chatroom.ChatRoomAccessMessageBuilder
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.im.GroupInterface
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.netease.SessionTypeEnum
import com.velvatra.sona.data.ConnectSupplierEnum
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.config.ConnectConfig

/**
 * The room's chat room on the long connection: joining it on assembling, its messages arriving
 * as the connection's group messages; messages go out over HTTP.
 */
class ChatRoomMercuryConnection(driver: RoomDriver) : MercuryConnection(driver) {
    /**
     * Set only between a successful assembling and unAssembling; null means no listener is
     * registered.
     */
    private var groupInterface: GroupInterface? = null

    override fun assembling() {
        super.assembling()
        val roomId = getSupplierId(ConnectSupplierEnum.MERCURY.value)
        val uid = acquire(UserData::class.java)?.uid
        // A missing room id or uid ends assembling before any listener is registered or any join
        // is sent, and the failure is told only while the component is active.
        if (roomId.isEmpty() || uid.isNullOrEmpty()) {
            if (isActive) dispatchMessage(ComponentMessage.CONNECT_INIT_FAIL, "长连聊天室参数错误")
            return
        }
        groupInterface = GroupInterface().apply {
            setMessageListener { groupId, message ->
                dispatchToDispatcher(MCMessage(groupId, MCMessageType.custom, message, false))
            }
            GroupInterface.register(this)
        }
        // The connect config's extension goes into the join message as JSON; with no extension an
        // empty string is sent.
        val ext = acquire(ConnectConfig::class.java)?.extension?.let { JSON.toJSONString(it) } ?: ""
        ChatRoom.send(ChatRoomAccessMessageBuilder.buildJoinMessage(roomId, uid, Config.appId().toString(), ext))
        // Success is told as soon as the join message has been handed to ChatRoom.send.
        if (isActive) dispatchMessage(ComponentMessage.CONNECT_INIT_SUCCESS, null)
    }

    override fun unAssembling() {
        super.unAssembling()
        groupInterface?.let {
            GroupInterface.unregister(it)
            it.setMessageListener(null)
        }
        groupInterface = null
    }

    override fun sendMessage(message: String, callback: ComponentCallback?) {
        sendMessageByHttp(message, callback)
    }

    /**
     * The ack flag is not read; this overload takes the same HTTP path.
     */
    override fun sendMessage(message: String, ack: Boolean, callback: ComponentCallback?) {
        sendMessage(message, callback)
    }

    override val sessionType: SessionTypeEnum
        get() = SessionTypeEnum.CHATROOM
}
