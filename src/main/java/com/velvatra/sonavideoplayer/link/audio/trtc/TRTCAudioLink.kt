/*
 * Joins a TRTC room for an audio link and reports the result through a caller's callback and
 * SonaApi. setCallback starts a 35-second timer, attaches the listener to the shared TRTCCloud and
 * enters the room. The listener retries failed entries while the callback is set; on success it
 * starts local audio, cancels the timer and reports. Success, timeout and stop all clear the
 * callback, which ends retries.
 */
package com.velvatra.sonavideoplayer.link.audio.trtc

import android.os.Bundle
import android.view.LayoutInflater
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sonavideoplayer.R
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.sonavideoplayer.link.ILink
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class TRTCAudioLink(private val contentData: LinkContentData) : ILink {

    /**
     * Inflated when the link is built; onUserVideoAvailable renders or stops remote video in it.
     */
    private val previewView: TXCloudVideoView

    /**
     * Set only by setCallback and nulled by stop, so SDK calls before or after those do nothing.
     */
    var cloud: TRTCCloud? = null
        private set
    /**
     * Volume of this link's own rtcUserId from the latest evaluation event.
     */
    private var volume: Float? = null
    /**
     * Non-null from setCallback until the first success, timeout or stop; onEnterRoom retries only
     * while it is set.
     */
    private var callback: ((String, String) -> Unit)? = null
    private var timeoutDisposable: Disposable? = null
    private var muted = false
    init {
        val service = EnvironmentService.getInstance()
        previewView = LayoutInflater.from(service.context).inflate(R.layout.sonalive_layout_t_rtc_preview, null) as TXCloudVideoView
    }

    private val listener = object : TRTCCloudListener() {
        // Errors are only logged; they neither retry nor reach the callback.
        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
            LogUtil.info("[LiveRoom][SonaVideoPlayerComponent] Sona AudioLink code:$errCode   desc:$errMsg")
        }

        override fun onEnterRoom(consume: Long) {
            // A negative consume means entry failed. The same params are sent again on each
            // failure while the 35-second timer is still running and the link is not stopped.
            if (consume < 0) {
                if (callback != null) {
                    ToastUtil.showToast("进房失败，发起重试")
                    enterRoom()
                }
            } else {
                LogUtil.info("[LiveRoom][SonaVideoPlayerComponent] Sona AudioLink onEnterRoom")
                cloud?.startLocalAudio(3)
                // Disposed before reporting so a late timeout cannot report an error after
                // success.
                timeoutDisposable?.dispose()
                notifyResult(RtcState.SUCCESS.code, "连麦成功")
                callback = null
            }
        }

        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolumes: Int) {
            // If the list is null or lacks this user, volume becomes null until a later event
            // includes it.
            volume = userVolumes?.firstOrNull {
                it.userId == contentData.rtcUserId
            }?.volume?.toFloat()
        }

        override fun onUserVideoAvailable(uid: String?, isVideoAvailable: Boolean) {
            if (isVideoAvailable) {
                cloud?.startRemoteView(uid, previewView)
            } else {
                cloud?.stopRemoteView(uid)
            }
        }
    }

    override fun setCallback(callBack: ((String, String) -> Unit)) {
        this.callback = callBack
        // The timer starts before entering, so its 35 seconds cover the first attempt and every
        // retry.
        startTimeout()
        val service = EnvironmentService.getInstance()
        cloud = TRTCCloud.sharedInstance(service.context)
        cloud?.run {
            setListener(listener)
            enterRoom()
            enableAudioVolumeEvaluation(500)
        }
    }

    override fun setMuted(muted: Boolean) {
        this.muted = muted
        // Before setCallback the cloud is null, so only the flag is stored.
        cloud?.muteLocalAudio(muted)
    }

    private fun enterRoom() {
        val params = TRTCCloudDef.TRTCParams()
        // toInt throws on a non-numeric id; this also runs from the retry in onEnterRoom.
        params.sdkAppId = contentData.rtcAppId.toInt()
        params.userId = contentData.rtcUserId
        params.roomId = contentData.rtcRoomId.toInt()
        params.userSig = contentData.rtcRoomToken
        cloud?.enterRoom(params, TRTCCloudDef.TRTCAppSceneLIVE)
    }

    // Reports a timeout if the room has not been entered within 35 seconds
    private fun startTimeout() {
        timeoutDisposable = Observable.timer(35L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(time: Long) {
                    notifyResult(RtcState.ERROR.code, "连接超时")
                    callback = null
                }
            })
    }

    private fun notifyResult(code: String, error: String) {
        // Status is 1 only for the SUCCESS code, else 0; the server report is sent even when
        // callback is already null.
        val status = if (code == RtcState.SUCCESS.code) 1 else 0
        SonaApi.reportRtcState(contentData.bizId, "LIVING", status, error, contentData.bid, contentData.bizType).subscribe()
        callback?.invoke(code, error)
    }

    override fun getVideoView(): TXCloudVideoView {
        return previewView
    }

    override fun stop() {
        // Cleared first so a failed entry arriving later does not retry; disposing the timer
        // prevents a timeout report.
        callback = null
        cloud?.stopLocalAudio()
        cloud?.exitRoom()
        cloud = null
        timeoutDisposable?.dispose()
    }

    override fun setRenderMuted(mute: Boolean) {
        // RTC 不需要设置
    }

    override fun isAudioActive(): Boolean {
        return muted
    }

    override fun setUserVolumeCallback(callback: (ArrayList<UserVolume>) -> Unit) {
    }

    override fun getVolume(): Float? {
        return volume
    }

}
