/*
 * Builds a read-receipt request from the session and the SDK's app id, serializes it to JSON, and
 * passes it to the channel for sending; nothing is sent when serialization returns null.
 */
package com.velvatra.hermes.sdk

import androidx.annotation.IntRange

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.json.JsonUtil
import com.velvatra.hermes.sdk.adapter.channel.ChannelManager
import com.velvatra.hermes.sdk.net.entity.ReadReceiptRequest

fun sendReadReceipt(sessionType: Int, sessionId: String, @IntRange(from = 0, to = 1) needSend: Int) {
  AppMethodBeat.i(23295);
    val request = ReadReceiptRequest(sessionType, sessionId, needSend, HermesSDK.appId)
    val requestContent = JsonUtil.toJson2(request)
    requestContent?.let {
        ChannelManager.requireInstance().sendReadReceipt(-1, sessionId, it)
    }
  AppMethodBeat.o(23295);
}
