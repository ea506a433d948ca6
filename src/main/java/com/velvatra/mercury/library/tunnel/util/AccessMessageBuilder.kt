/*
 * Assembles each kind of outgoing AccessMessage the client sends. Every builder except buildEmpty
 * sets flag 245, a CommandEnum type and the protocol version, then fills typed headers and a byte
 * payload. Headers carry data such as a negative id from MessageId, an ack level, a JSON auth
 * token or a request id. Payloads are UTF-8 JSON built with fastjson or raw bytes passed straight
 * through. Messages are only returned; sending them is left to the caller.
 */
package com.velvatra.mercury.library.tunnel.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.tunnel.model.AuthHeader
import com.velvatra.mercury.library.tunnel.policy.VersionPolicy
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.domain.Header
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum

/**
 * 构建各类 AccessMessage
 */
object AccessMessageBuilder {

    /**
     * 握手消息
     */
    fun buildHandShake(type: Int): AccessMessage {
        val msg = AccessMessage()

        msg.flag = 245
        msg.type = CommandEnum.CLIENT_HAND_SHAKE.command
        msg.version = VersionPolicy.PROTOCOL_VERSION

        // Carries a fresh negative id from MessageId, e.g. "-1" on the first call.
        msg.headers = arrayListOf(
            Header(
                NextHeaderEnum.MSG_ID.type.toByte(),
                MessageId.nextId().toString()
            )
        )
        // Starts from the config's handshake params, then sets "t" and "b", which replace any
        // config keys of the same name; with type 2 and the handshake flag on, the payload holds
        // the params plus "t":2 and "b":1.
        val json =
            JSONObject(Config.handShakeParams().toMap())
                .apply {
                    put("t", type)
                    put("b", if (Common.handShakeFlag()) 1 else 0)
                }

        msg.payload = JSON.toJSONString(json).toByteArray()
        return msg
    }

    /**
     * ack消息
     */
    fun buildAck(messageIds: Array<String>): AccessMessage {
        val msg = AccessMessage()
        msg.flag = 245
        msg.type = CommandEnum.CLIENT_ACK.command
        msg.version = VersionPolicy.PROTOCOL_VERSION

        // The ids go into a header, not the payload: an array of a and b becomes the string
        // ["a","b"], and an empty array gives [].
        val json = JSONArray().apply {
            messageIds.forEach {
                add(it)
            }
        }
        msg.headers =
            arrayListOf(
                Header(
                    NextHeaderEnum.ACK_MSG_ID.type.toByte(),
                    JSON.toJSONString(json)
                )
            )

        msg.payload = ByteArray(0)

        return msg
    }

    /**
     * 空消息
     */
    fun buildEmpty(): AccessMessage {
        val msg = AccessMessage()
        // Only the flag is set, to 0; type, version, headers and payload keep whatever
        // AccessMessage defaults to.
        msg.flag = 0
        return msg
    }

    /**
     * biz消息
     */
    fun buildBiz(biz: String, body: String): AccessMessage {
        val msg = AccessMessage()
        msg.flag = 245
        msg.type = CommandEnum.CLIENT_BIZ.command
        msg.version = VersionPolicy.PROTOCOL_VERSION

        // The biz name travels as {"biz":name} in a header, while body is sent as its UTF-8 bytes.
        msg.headers = arrayListOf(
            Header(
                NextHeaderEnum.BIZ.type.toByte(),
                JSON.toJSONString(JSONObject().apply {
                    put("biz", biz)
                })
            )
        )

        msg.payload = body.toByteArray()
        return msg
    }

    /**
     * probe消息
     */
    fun buildProbe(): AccessMessage {
        val msg = AccessMessage()
        msg.flag = 245
        msg.type = CommandEnum.CLIENT_PROBE.command
        msg.version = VersionPolicy.PROTOCOL_VERSION

        msg.headers = ArrayList()

        // The payload is the two bytes of "{}", and the header list is empty.
        msg.payload = JSON.toJSONString(JSONObject()).toByteArray()

        return msg
    }

    /**
     * appstate消息
     */
    fun buildAppState(foreground: Boolean): AccessMessage {
        val msg = AccessMessage()
        msg.flag = 245
        msg.type = CommandEnum.CLIENT_PUSH.command
        msg.version = VersionPolicy.PROTOCOL_VERSION

        // Besides a fresh id, an ACK_LEVEL header with the value "1" is added, as in
        // buildUserInfo.
        msg.headers = arrayListOf(
            Header(
                NextHeaderEnum.MSG_ID.type.toByte(),
                MessageId.nextId().toString()
            ),
            Header(
                NextHeaderEnum.ACK_LEVEL.type.toByte(),
                1.toString()
            )
        )

        // For foreground=true the payload is {"type":"appstate","data":{"foreground":true}}.
        val json =
            JSONObject().apply {
                val objData =
                    JSONObject().apply {
                        put("foreground", foreground)
                    }

                put("type", "appstate")
                put("data", objData)
            }

        msg.payload = JSON.toJSONString(json).toByteArray()

        return msg
    }

    /**
     * userinfo消息
     */
    fun buildUserInfo(
        uid: String,
        isLogout: Boolean,
        a: Int,
        accId: String,
        accessToken: String
    ): AccessMessage {
        val msg = AccessMessage()
        msg.flag = 245
        msg.type = CommandEnum.CLIENT_PUSH.command
        msg.version = VersionPolicy.PROTOCOL_VERSION

        // Same id and ack-level headers as buildAppState, plus an AUTH header holding the token
        // serialized as an AuthHeader JSON object.
        msg.headers = arrayListOf(
            Header(
                NextHeaderEnum.MSG_ID.type.toByte(),
                MessageId.nextId().toString()
            ),
            Header(
                NextHeaderEnum.ACK_LEVEL.type.toByte(),
                1.toString()
            ),
            Header(
                NextHeaderEnum.AUTH.type.toByte(),
                JSON.toJSONString(AuthHeader(accessToken))
            )
        )

        // The payload nests uid, isLogout, a and accId under "data", beside "type":"userinfo".
        val json = JSONObject().apply {
            val objData = JSONObject().apply {
                put("uid", uid)
                put("isLogout", isLogout)
                put("a", a)
                put("accId", accId)
            }

            put("type", "userinfo")
            put("data", objData)
        }

        msg.payload = JSON.toJSONString(json).toByteArray()

        return msg
    }

    /**
     * 同步会话消息
     */
    fun buildSyncSessions(body: ByteArray, id: String, accessToken: String): AccessMessage {
        val msg = AccessMessage()
        msg.flag = 245
        msg.type = CommandEnum.CLIENT_IM_SYNC_SESSIONS.command
        msg.version = VersionPolicy.PROTOCOL_VERSION

        // No MSG_ID header here. The caller's id goes into REQ_RESP_ID as raw bytes, through the
        // Header constructor that takes the enum itself rather than a byte.
        msg.headers = arrayListOf(
            Header(
                NextHeaderEnum.REQ_RESP_ID,
                id.toByteArray()
            ),
            Header(
                NextHeaderEnum.AUTH.type.toByte(),
                JSON.toJSONString(AuthHeader(accessToken))
            )
        )
        // The body array reference is stored as given, not copied.
        msg.payload = body

        return msg
    }

    /**
     * IM p2p消息
     */
    fun buildImP2p(body: ByteArray): AccessMessage {
        val msg = AccessMessage()
        msg.flag = 245
        msg.type = CommandEnum.CLIENT_IM_P2P.command
        msg.version = VersionPolicy.PROTOCOL_VERSION
        // Empty header list; the body bytes pass through untouched, as in buildImReceiveAck.
        msg.headers = ArrayList()
        msg.payload = body
        return msg
    }

    /**
     * IM接收消息确认上报
     */
    fun buildImReceiveAck(body: ByteArray): AccessMessage {
        val msg = AccessMessage()
        msg.flag = 245
        msg.type = CommandEnum.CLIENT_IM_RECEIVE_ACK.command
        msg.version = VersionPolicy.PROTOCOL_VERSION
        msg.headers = ArrayList()
        msg.payload = body
        return msg
    }

}
