/*
 * Runs one voice link over the shared TRTC cloud. startLink must come first, because it fills the
 * lateinit contentData that the other methods and the listener read. It registers
 * TRTCVoiceLinkListener and AudioFrameForwarder, enters the room and arms an optional timeout.
 * Results reach handleLinkResult in one of two ways: from the listener on the first remote audio,
 * which also disposes the timer, or from TimeoutConsumer. clear detaches everything and leaves the
 * room.
 */
package com.velvatra.sonalive.link.video.trtc

import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonalive.data.RtcState
import com.velvatra.sonalive.link.video.IVideoLink
import com.velvatra.sonalive.util.RetryWithDelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TRTCVoiceLink : IVideoLink {
    internal lateinit var contentData: LinkContentData
    private var trtcCloud: TRTCCloud? = null
    internal var timeoutDisposable: Disposable? = null
    private var reportDisposable: Disposable? = null
    /**
     * Set by the listener on the first remote audio, so success is reported once per room entry.
     * It is reset on each entry and on clear.
     */
    internal var linked = false
    internal var volume: Float? = null
    internal var audioFrameListener: TRTCCloudListener.TRTCAudioFrameListener? = null
    private var observer: LinkObserver? = null
    private var resultCallback : ((String, String) -> Unit)? = null
    private var voiceLinkListener: TRTCVoiceLinkListener? = null

    override fun startLink(contentData: LinkContentData, resultCallback: (String, String) -> Unit) {
        this.contentData = contentData
        this.resultCallback = resultCallback

        linked = false
        trtcCloud = TRTCCloud.sharedInstance(ContextProvider.getApplicationContext())
        voiceLinkListener = TRTCVoiceLinkListener(this)
        trtcCloud?.addListener(voiceLinkListener)

        trtcCloud?.setCapturedAudioFrameListener(AudioFrameForwarder(this))
        trtcCloud?.setListener(TRTCVoiceLinkListener(this))

        enterRoom()

        // The timer is armed only for a positive timeOutSecond. With 10, it emits after 10 s on
        // the main thread and reports ERROR unless it was disposed first. A null or 0 value leaves
        // no timer.
        timeoutDisposable = this@TRTCVoiceLink.contentData.timeOutSecond?.takeIf { it > 0 }?.let {
            Observable.timer(it.toLong(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TimeoutConsumer(this))
        }
    }

    /**
     * Both subscriptions are disposed after leaving the room, so a pending timeout or server
     * report cannot run once the link is cleared.
     */
    override fun clear() {
        trtcCloud?.let {
            it.stopAllAudioEffects()
            it.stopSystemAudioLoopback()
            it.setCapturedAudioFrameListener(null)
            it.setListener(null)
            it.removeListener(voiceLinkListener)
            it.exitRoom()
        }
        timeoutDisposable?.takeIf { !it.isDisposed }?.dispose()
        reportDisposable?.takeIf { !it.isDisposed }?.dispose()

        linked = false
        trtcCloud = null
    }

    override fun getPartnerVolume(): Float? {
        return volume
    }

    /**
     * Only a changed rtcRoomId switches rooms. Going from "1001" to "1002" exits, clears linked
     * and re-enters, while the same ID keeps the connection and linked state. The timeout is
     * re-armed either way.
     */
    override fun updateContentData(contentData: LinkContentData, listener: (code: String, message: String) -> Unit, observer: LinkObserver) {
        val oldRoomId = this.contentData.rtcRoomId
        this.contentData = contentData
        this.resultCallback = listener
        this.observer = observer
        if (!oldRoomId.equals(contentData.rtcRoomId)) {
            trtcCloud?.exitRoom()
            linked = false
            enterRoom()
        }

        timeoutDisposable?.takeIf { !it.isDisposed }?.dispose()

        timeoutDisposable = contentData?.timeOutSecond?.takeIf {
            it > 0
        }?.let {
            Observable.timer(it.toLong(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TimeoutConsumer(this))
        }
    }

    /**
     * rtcAppId and rtcRoomId go through toInt, which throws NumberFormatException on a non-numeric
     * or out-of-range string. While trtcCloud is null, nothing is entered.
     */
    internal fun enterRoom() {
        AppMethodBeat.i(12689);
        var trtcParams = TRTCCloudDef.TRTCParams()
        trtcParams.sdkAppId = contentData.rtcAppId.toInt();

        trtcParams.userId = contentData.rtcUserId;
        trtcParams.roomId = contentData.rtcRoomId.toInt();

        trtcParams.userSig = contentData.rtcRoomToken;

        trtcCloud?.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
        AppMethodBeat.o(12689);
    }

    /**
     * Any earlier report still running is disposed first. The report sends 1 when retCode equals
     * the SUCCESS code, else 0. If it still fails after RetryWithDelay, the observer is told with
     * code 2, but the observer is set only by updateContentData. The result callback runs at once,
     * not after the report.
     */
    internal fun handleLinkResult(retCode: String, message: String) {
        AppMethodBeat.i(12694);
        //上报连麦结果
        val success = retCode == RtcState.SUCCESS.code
        reportDisposable?.dispose()
        reportDisposable = SonaApi.reportRtcV2(linkId = null, roomId = contentData.rtcRoomId, result = if (success) 1 else 0, message = message)
            .retryWhen(RetryWithDelay(3, 2))
            .subscribeWith(object : ApiSubscriber<Boolean>() {
                override fun onError(t: Throwable?) {
                    AppMethodBeat.i(12551);
                    observer?.onLinkError(2, "report 接口调用失败", Bundle())
                    AppMethodBeat.o(12551);
                }
            })
        resultCallback?.invoke(retCode, message)
        AppMethodBeat.o(12694);
    }
}
