/*
 * Joins a TRTC room with the ids and token held in a LinkContentData, and reports the result both
 * to the server through SonaApi and to an optional callback that takes a code and a message. A
 * TRTCCloudListener handles entry results, retrying failed entries, and keeps the volume of the
 * first remote user. A separate frame observer forwards fully mixed audio frames to
 * audioFrameListener. linkContent is lateinit, so it must be set before enterRoom, a volume report
 * or sendResult runs. On success the timer disposable is disposed, and timeoutConsumer reports an
 * error state with a timeout message whenever it is invoked.
 */
package com.velvatra.sonalive.link.audio.trtc

import android.os.Bundle
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sonalive.Constants
import com.velvatra.sonalive.data.RtcState
import com.velvatra.sonalive.internel.TRTCSampleCallback
import com.velvatra.sonalive.link.audio.IAudioLink
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class TRTCAudioLink : IAudioLink {

    /**
     * Null until assigned; every call goes through ?. so a missing instance makes enterRoom a
     * silent no-op.
     */
    private var trtcCloud: TRTCCloud? = null

    /**
     * Null before any volume report, and again whenever a report lists only the local user.
     */
    private var volume: Float? = null

    private var resultCallback: ((String, String) -> Unit)? = null

    private lateinit var linkContent: LinkContentData

    private var timerDisposable: Disposable? = null

    private var audioFrameListener: TRTCCloudListener.TRTCAudioFrameListener? = null

    private val audioData by lazy { ByteArray(Constants.bufferSize) }

    private val listener = object : TRTCCloudListener() {
        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
            LogUtil.log("[LiveRoom][VideoPushManager] Sona AudioLink code:$errCode   desc:$errMsg")
        }

        private var enterRetryCount = 0

        override fun onEnterRoom(consume: Long) {
            when {
                // A negative consume means entry failed; each failure re-enters immediately, at
                // most 3 times until an entry succeeds.
                consume < 0 -> {
                    if (enterRetryCount < 3) {
                        enterRetryCount++
                        ToastUtil.show("进房失败，发起重试")
                        enterRoom()
                    }
                }
                else -> {
                    enterRetryCount = 0
                    LogUtil.log("[LiveRoom][VideoPushManager] Sona AudioLink onEnterRoom 进房成功")
                    // Disposes any timer subscription before the success report; the safe call
                    // does nothing when none was set.
                    timerDisposable?.dispose()
                    sendResult(RtcState.SUCCESS.code, "合流成功")
                }
            }
        }

        override fun onUserVoiceVolume(infoList: ArrayList<TRTCCloudDef.TRTCVolumeInfo>, totalVolume: Int) {
            // 取第一个非本地用户的音量
            volume = infoList.firstOrNull {
                // Example: a list holding the local rtcUserId and a remote user at volume 40
                // yields 40.0f, and a list with only the local entry yields null.
                it.userId != linkContent.rtcUserId
            }?.volume?.toFloat()
        }
    }

    private val trtcFrameObserver = object : TRTCSampleCallback.TRTCAudioFrameObserver() {
        // Only this frame type is forwarded; with no audioFrameListener set the frame is dropped.
        override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
            audioFrameListener?.onMixedAllAudioFrame(frame)
        }
    }

    /**
     * Ignores the emitted Long and always reports an ERROR state.
     */
    private val timeoutConsumer = Consumer<Long> {
        sendResult(RtcState.ERROR.code, "连接超时")
    }

    private fun enterRoom() {
        val trtcParams = TRTCCloudDef.TRTCParams()
        trtcParams.sdkAppId = linkContent.rtcAppId.toInt()
        trtcParams.userId = linkContent.rtcUserId
        trtcParams.roomId = linkContent.rtcRoomId.toInt()
        trtcParams.userSig = linkContent.rtcRoomToken
        // The entry result arrives later in onEnterRoom, which may call this method again to
        // retry.
        trtcCloud?.enterRoom(trtcParams, 1)
    }

    // 上报合流结果
    private fun sendResult(resultCode: String, resultMessage: String) {
        // Success is true only when resultCode equals the SUCCESS code; the returned stream is
        // subscribed without any handlers.
        SonaApi.reportRtcState(
            linkContent.bizId,
            "LIVING",
            resultCode == RtcState.SUCCESS.code,
            resultMessage,
            linkContent.bid,
            linkContent.bizType
        ).subscribe()
        // The callback, if set, gets the same code and message that were sent to the server.
        resultCallback?.invoke(resultCode, resultMessage)
    }
}
