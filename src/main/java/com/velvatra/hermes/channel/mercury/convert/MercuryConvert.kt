/*
 * Decodes the body bytes of an incoming MercuryMessage into a MessageInstant, ServerReceipt or
 * ServerReceiveAck. Each method turns the byte array into a String and passes it to
 * JsonUtil.fromJson2 with a Gson TypeToken for the target type. Each method returns null when the
 * message has no body, and only the MessageInstant path logs the decoded text.
 */
package com.velvatra.hermes.channel.mercury.convert

import com.google.gson.reflect.TypeToken
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.channel.mercury.entity.ServerReceipt
import com.velvatra.hermes.channel.mercury.entity.ServerReceiveAck
import com.velvatra.hermes.common.json.JsonUtil
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.mercury.library.tunnel.model.MercuryMessage

object MercuryConvert {
    /**
     * Returns null when the body is null. Otherwise the bytes are decoded as UTF-8 and parsed as
     * JSON.
     */
    fun mercuryMessage2MessageInstant(mercuryMessage: MercuryMessage): MessageInstant? {
        val msg = mercuryMessage.body?.let {
            String(it)
        }

        val messageInstant = msg?.let {
            // The anonymous TypeToken subclass carries the full generic type to the JSON parser.
            val message = object : TypeToken<MessageInstant>() {}.let { typeToken ->
                JsonUtil.fromJson2<MessageInstant>(
                        it, typeToken)
            }
            // Logs the whole decoded body at debug level, after parsing.
            HLogUtil.logDebug("MercuryConvert", "msg:$it")
            message
        }

        return messageInstant
    }

    fun mercuryMessage2ServerReceipt(mercuryMessage: MercuryMessage): ServerReceipt? {
        // Kotlin's String(ByteArray) decodes as UTF-8, as in the other two methods.
        val msg = mercuryMessage.body?.let {
            String(it)
        }

        return msg?.let {
            object : TypeToken<ServerReceipt>() {}.let { typeToken ->
                JsonUtil.fromJson2<ServerReceipt>(
                        it, typeToken)
            }
        }
    }

    fun mercuryMessage2ServerReceiveAck(mercuryMessage: MercuryMessage): ServerReceiveAck? {
        val msg = mercuryMessage.body?.let {
            String(it)
        }

        return msg?.let {
            object : TypeToken<ServerReceiveAck>() {}.let { typeToken ->
                JsonUtil.fromJson2<ServerReceiveAck>(
                        it, typeToken)
            }
        }
    }
}
