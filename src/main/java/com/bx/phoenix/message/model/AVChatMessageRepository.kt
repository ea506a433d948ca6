/*
 * Turns a parsed call notification into an AVChatMsg and hands it to AVChatMsgListenerManager, or
 * answers an incoming call with a busy reply instead. handleNotification first maps the incoming
 * event code onto AVChatEventType. For call invitations only, it then checks PAVChatProfile and
 * the running audio session to decide whether to reply busy through RoomEventSendModel and stop.
 */
package com.bx.phoenix.message.model

import android.text.TextUtils
import com.bx.phoenix.helper.PAVChatProfile
import com.bx.phoenix.message.AVChatEventType
import com.bx.phoenix.message.AVChatMsg
import com.bx.phoenix.message.AVChatMsgListenerManager
import com.bx.phoenix.repository.model.ChatDoBusyRequest
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.util.log.LogUtil

/**
 * AV chat message repository.
 */
object AVChatMessageRepository {

    private val TAG = AVChatMessageRepository::class.java.simpleName

    /**
     * handle IM Custom Notification
     *
     * @param agoraNotification CustomNotificationModel
     */
    fun handleNotification(agoraNotification: CustomNotificationModel) {
        val roomId = agoraNotification.roomId
        val sessionId = agoraNotification.sessionId
        val productCode = agoraNotification.productCode
        val bizRoomId = agoraNotification.bizRoomId
        val streamId = agoraNotification.streamId
        // Stays 0 (AVChatEventType.UNKONW) for any incoming code not listed below, and such a
        // notification is then dropped without dispatch.
        var messageType = 0
        // map the incoming notification event code to an AVChatEventType
        when (agoraNotification.chatEventType) {
            // Incoming codes differ from the AVChatEventType values. For example, incoming 8
            // becomes SWITCH_VIDEO_TO_AUDIO (4) and incoming 9 becomes BUSY (7).
            1, 3 -> messageType = AVChatEventType.AGREE
            2, 4 -> messageType = AVChatEventType.REFUSE_OR_HANG_UP
            5 -> messageType = AVChatEventType.SWITCH_AUDIO_TO_VIDEO
            8 -> messageType = AVChatEventType.SWITCH_VIDEO_TO_AUDIO
            6 -> messageType = AVChatEventType.SWITCH_AUDIO_TO_VIDEO_AGREE
            7 -> messageType = AVChatEventType.SWITCH_AUDIO_TO_VIDEO_REFUSE
            15 -> messageType = AVChatEventType.AUDIO_CALL
            16 -> messageType = AVChatEventType.VIDEO_CALL
            9 -> messageType = AVChatEventType.BUSY
            else -> {}
        }

        // incoming video (16) or audio (15) call
        if (agoraNotification.chatEventType == 16 || agoraNotification.chatEventType == 15) {
            // running audio session
            val audioSession = AudioSessionManager.getInstance().runningSession
            // A session that exists but is no longer running counts as no audio in use.
            val isAudioActive = audioSession != null && audioSession.isRunning
            if (PAVChatProfile.enabled || isAudioActive) {
                // Replies busy in three cases: the profile is disabled (so the audio session must
                // be running to reach here), the profile is active, or matchesToken rejects the
                // sender token. Only an enabled, inactive profile with a matching sender lets the
                // call through.
                if (!PAVChatProfile.enabled || PAVChatProfile.active || !PAVChatProfile.matchesToken(agoraNotification.senderToken)) {
                    LogUtil.log(TAG, "audioSession:$audioSession")
                    // Without a sender id there is no one to address the busy reply to, so the
                    // call is dropped with neither a reply nor a dispatch.
                    if (TextUtils.isEmpty(sessionId)) {
                        return
                    }
                    sendBusyStatus(
                        roomId,
                        bizRoomId,
                        productCode,
                        sessionId
                    )
                    return
                }
            }
        }
        // Calls reach listeners unless a busy reply was due above.
        if (messageType != 0) {
            // accId is filled with the sender id, which the model reads from senderToken.
            val avChatMsg = AVChatMsg(
                chatEventType = messageType,
                bizRoomId = bizRoomId,
                roomId = roomId,
                accId = sessionId,
                streamId = streamId,
                productCode = productCode
            )
            AVChatMsgListenerManager.dispatchMessage(avChatMsg)
        }
    }


    /**
     * sendBusyStatus
     *
     * @param bizRoomId String
     */
    private fun sendBusyStatus(roomId: String?, bizRoomId: String?, productCode: String?, toAccountId: String?) {
        val param = ChatDoBusyRequest()
        param.roomId = roomId
        param.bizRoomId = bizRoomId
        param.productCode = productCode
        param.toAccId = toAccountId
        RoomEventSendModel.sendBusyStatus(param, null)
    }

}
