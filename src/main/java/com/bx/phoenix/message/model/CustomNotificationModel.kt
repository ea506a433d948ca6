/*
 * Holds one custom call notification as parsed by Gson from its JSON keys, with getters that fill
 * gaps. chatEventType falls back to eventType when it is 0, roomId falls back to agoraChannelName
 * when empty, and sessionId is another name for senderToken. AVChatMessageRepository reads through
 * these getters, so either key of each pair is enough in the payload.
 */
package com.bx.phoenix.message.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * AgoraCustomNotificationModel
 */
open class CustomNotificationModel : Serializable {
    /**
     * TRUE is Agora Message
     * FALSE is Push Message
     */
    @SerializedName("isAgoraCustomNotification")
    var isAgoraCustomNotification = false

    /**
     * chat event type
     */
    @SerializedName("chatEventType")
    var chatEventType = 0
        get() = if (field == 0) eventType else field

    /**
     * Read only when chatEventType is 0. If a payload carries both keys and chatEventType is
     * nonzero, this value is ignored.
     */
    var eventType = 0

    /**
     * Agora Rtm message channel name.
     */
    var agoraChannelName: String? = null
    var bizRoomId: String? = null
    var streamId: String? = null
    var productCode: String? = null

    /**
     * sender account id, Receive Push message
     */
    @SerializedName("senderAccId")
    var senderToken: String? = null
        get() = field

    /**
     * return roomId first, if empty return agoraChannelName
     */
    var roomId: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            agoraChannelName
        } else field

    /**
     * sender sessionId, Receive Rtm message
     */
    val sessionId: String?
        get() = senderToken

    /**
     * Checks roomId after its fallback, so a payload with only agoraChannelName still passes when
     * bizRoomId and streamId are set.
     */
    fun isAvailable(): Boolean {
        return !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(bizRoomId) && !TextUtils.isEmpty(streamId)
    }

    override fun toString(): String {
        return "AgoraCustomNotificationModel{" +
                "isAgoraCustomNotification=" + isAgoraCustomNotification +
                ", chatEventType=" + chatEventType +
                ", agoraChannelName='" + roomId + '\'' +
                ", bizRoomId='" + bizRoomId + '\'' +
                ", streamId='" + streamId + '\'' +
                ", productCode='" + productCode + '\'' +
                ", senderToken='" + senderToken + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}'
    }

    companion object
}
