/*
 * Receiver-side call view model that marks itself as the receiver. It turns answer, decline and
 * remote disconnect into EventBus posts followed by either a connected state or resource release.
 * Answering first checks the global audio session so that no call connects while another recording
 * session runs. Each of these paths posts a ReceiptEvent with callId.
 */
package com.bx.im.avchat.receiver

import android.app.Application

import com.bx.baseim.event.ReceiptEvent
import com.bx.im.avchat.base.AVChatBaseViewModel
import com.bx.im.avchat.utils.AVChatCloseSenderEvent
import com.bx.im.utils.allNotNull
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.lux.widget.toast.LuxToast

import org.greenrobot.eventbus.EventBus

class AVChatReceiverViewModel(application: Application) : AVChatBaseViewModel(application) {
    override val isReceiver: Boolean = true

    fun setOtherStreamId(streamId: String?) {
        // nothing to do on the receiving side
    }

    /**
     * Passes the call fields to allNotNull and returns this view model whatever that call yields.
     */
    fun syncState() = allNotNull(
        callId,
        currentChatType(),
        channelName,
        uid,
        sessionId,
        roomId
    ).let { this }

    /**
     * A disconnect always posts a receipt and releases resources, whatever the value of
     * isFromDisconnect.
     */
    override fun onDisconnected(isFromDisconnect: Boolean) {
        AppMethodBeat.i(45584);
        ReceiptEvent(callId).also { EventBus.getDefault().post(it) }
        releaseResource();
        AppMethodBeat.o(45584);
    }


    fun acceptCall(): Boolean {
        AppMethodBeat.i(45583);
        // When the audio session is busy, the call is hung up and false tells the screen to close.
        if (!checkAudioSessionAvailable()) {
            hangUp()
            AppMethodBeat.o(45583);
            return false
        }
        EventBus.getDefault().post(AVChatCloseSenderEvent())
        ReceiptEvent(callId).also { EventBus.getDefault().post(it) }
        applyConnected(true)
        AppMethodBeat.o(45583);
        return true
    }

    fun hangUpCall() {
        AppMethodBeat.i(45582);
        allNotNull(
            callId,
            channelName,
            uid,
            sessionId
        )
        EventBus.getDefault().post(AVChatCloseSenderEvent())
        ReceiptEvent(callId).also { EventBus.getDefault().post(it) }
        releaseResource();
        AppMethodBeat.o(45582);
    }


    /**
     * 检测全局是否有录音session运行中,
     * 如果检测到有录音session进行中，则不接通电话
     */
    fun checkAudioSessionAvailable(): Boolean {
        AppMethodBeat.i(45587);
        val sessionManager = AudioSessionManager.getInstance()
        val runningSession = sessionManager.runningSession
        // The session counts as available when none exists, it is not running, or it is this chat
        // UI's own type. For example, a running session of another type shows its id in the toast
        // and returns false.
        if (runningSession == null || !runningSession.isRunning() || "AVChatUI" == runningSession.sessionType) {
            AppMethodBeat.o(45587);
            return true
        }
        LuxToast.show("请先关闭" + runningSession.sessionId)
        AppMethodBeat.o(45587);
        return false
    }

}
