/*
 * Sends the local user's typing state for a session as a JSON message of type 1113, with an
 * EditStatusEntity as its data. It does nothing before login.
 */
package com.velvatra.hermes.sdk.adapter.helper

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.hermes.channel.mercury.MercuryChannel
import com.velvatra.hermes.channel.nim.NimChannel
import com.velvatra.hermes.sdk.adapter.channel.ChannelManager
import com.velvatra.hermes.sdk.adapter.entity.EditStatusEntity
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.config.ServerTime

object EditStatusHelper {

    fun sendEditStatus(sessionType: Int, sessionId: String, isEditing: Boolean) {
        if (!LoginManager.getInstance().isLoggedIn()) return
        //发送端判断是否完成登陆
        val channelCount = ChannelManager.requireInstance().getChannelCount()
        //发送端必须区分云信channel和震源channel
        val channel = ChannelManager.requireInstance().getChannelInstance(channelCount)
        val time = ServerTime.getServerTime()
        val loginUser = LoginManager.getInstance().loginUser
        // With no login user, accId is empty. That empty value is still sent as the sender.
        val accId = loginUser?.accId ?: ""
        val op = if (isEditing) 1 else 0
        val editStatus = EditStatusEntity(accId, sessionId, time, op)
        val json = JSONObject().apply {
            put("type", "1113")
            // If the converted entity is not a JSONObject, the safe cast makes data null.
            put("data", JSON.toJSON(editStatus) as? JSONObject)
        }
        val sendStr = json.toJSONString()
        // A count of 1 sends raw text over Mercury, and 0 sends a Nim custom notification. Any
        // other count, or a channel of the wrong type, sends nothing.
        when (channelCount) {
            1 -> (channel as? MercuryChannel)?.sendRaw(sendStr)
            0 -> (channel as? NimChannel)?.sendCustomNotification(sessionType, sessionId, accId, time, sendStr)
        }
    }

}
