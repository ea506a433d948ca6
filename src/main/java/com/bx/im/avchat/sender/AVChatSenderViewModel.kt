/*
 * Handles the caller side's call record at disconnect. onCallDisconnected chooses the message: a
 * connected call gets a notice with an interrupted or duration prefix plus the formatted elapsed
 * time, while an active but unconnected call gets a cancel notice. In either case, messageSent
 * becomes true and is then reported by isMessageSent. releaseResource runs at the end of every
 * disconnect, whether or not anything was sent.
 */
package com.bx.im.avchat.sender

import android.app.Application
import com.bx.baseim.constants.AVChatType
import com.bx.core.utils.TimeUtil
import com.bx.im.avchat.base.AVChatBaseViewModel
import com.bx.im.avchat.utils.AVChatMessageRepository
import com.bx.im.utils.allNotNull
import com.bx.soraka.trace.core.AppMethodBeat

class AVChatSenderViewModel(application: Application) : AVChatBaseViewModel(application) {

    init {
        AppMethodBeat.i(45618)
        AppMethodBeat.o(45618)
    }

    /**
     * 通话记录是否已发送
     */
    private var messageSent = false

    override fun isMessageSent(): Boolean {
        return messageSent
    }

    /**
     * 挂断时发送通话记录：通话中则发送通话中断或通话时长，否则发送取消通知
     */
    override fun onCallDisconnected(isFromDisconnect: Boolean) {
        AppMethodBeat.i(45610)
        // Any call that is not audio is recorded as video.
        val chatType = if (isAudioCall()) AVChatType.AUDIO.value else AVChatType.VIDEO.value

        if (isConnected) {
            var notice = ""
            if (isFromDisconnect) {
                notice = "通话中断 "
            } else {
                // 主动挂断
                notice = "通话时长 "
            }
            // 挂断时当前状态为通话状态，
            // 需要显示通话中断或者通话时长
            notice += TimeUtil.formatDuration((elapsedSinceStart() / 1000).toInt())

            // The same notice text fills all three text arguments.
            AVChatMessageRepository.sendAVChatInvite(
                sessionId,
                notice,
                notice,
                notice,
                chatType
            )
            messageSent = true
        } else if (isCallActive()) {
            AVChatMessageRepository.sendCancelNotice(sessionId, chatType)
            messageSent = true
        }

        // When the call was neither connected nor active, nothing is sent and messageSent stays
        // false.
        releaseResource()
        AppMethodBeat.o(45610)
    }

    /**
     * 发送通话记录
     */
    fun sendCallRecord() {
        AppMethodBeat.i(45609)
        if (!allNotNull(sessionId, avatarTo, callerId, callId)) {
            AppMethodBeat.o(45609)
            return
        }
        AppMethodBeat.o(45609)
    }

}
