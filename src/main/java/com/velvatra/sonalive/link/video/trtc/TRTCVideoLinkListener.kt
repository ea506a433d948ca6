/*
 * Reacts to TRTC cloud events by updating the link's shared state and reporting outcomes to the
 * server. A successful entry sets inRoom, reports the entry, and replays any connect request
 * cached by connectOtherRoom. When this side is not the initiator and the other room is known, it
 * also sends a P2P message to the other party. Cross-room connect and disconnect results go to the
 * link's callbacks, and volume tracks the first non-local user's level.
 */
package com.velvatra.sonalive.link.video.trtc

import android.os.Bundle
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sonalive.api.SonaLiveApi
import com.velvatra.sonalive.util.RetryWithDelay
import com.velvatra.util.log.LogUtil
import org.json.JSONObject

class TRTCVideoLinkListener(private val videoLink: TRTCVideoLink) : TRTCCloudListener() {

    /**
     * Errors are only logged: no state changes and no callback is invoked.
     */
    override fun onError(errCode: Int, errMsg: String, p2: Bundle) {
        LogUtil.log("[LiveRoom][VideoPushManager] Sona VideoLink code:$errCode   desc:$errMsg")
    }

    /**
     * Counts consecutive failed entries. It is reset on success so that a later failure gets a
     * fresh set of retries.
     */
    private var enterRetryCount = 0

    override fun onEnterRoom(consume: Long) {
        // A negative value means entry failed. The room is re-entered at once, at most 3 times
        // until an entry succeeds, and inRoom stays false, so connect requests keep being cached.
        if (consume < 0) {
            if (enterRetryCount < 3) {
                enterRetryCount++
                ToastUtil.show("进房失败，发起重试")
                videoLink.enterRoom()
            }
            return
        }
        enterRetryCount = 0
        videoLink.inRoom = true
        // The report is retried through RetryWithDelay; if it still fails, the observer gets
        // onLinkError with code 2. The disposable is kept on the link.
        videoLink.reportDisposable =
            //通知server，进房成功
            SonaApi.reportRtcV2(null, videoLink.contentData.rtcRoomId, 1, "合流成功").retryWhen(RetryWithDelay(3, 2))
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun onError(t: Throwable?) {
                        videoLink.observer?.onLinkError(2, "report 接口调用失败", Bundle())
                    }
                })

        //判断是否有进房前缓存的ConnectOtherRoom请求
        if (videoLink.pendingJson != null && videoLink.connectCallback != null) {
            //发起ConnectOtherRoom
            videoLink.connectOtherRoom(videoLink.pendingJson!!, videoLink.connectCallback!!)
            // inRoom is already true, so connectOtherRoom connects directly instead of caching
            // again. Clearing pendingJson afterwards keeps a later onEnterRoom from replaying the
            // same request.
            videoLink.pendingJson = null
        }
        // 当进房成功后，带房间号发送P2P
        // 1.otherSonaRoomId不为空
        // 2.自己不是发起方
        sendP2pMessage()
        LogUtil.log("[LiveRoom][VideoPushManager] Sona VideoLink onEnterRoom")
    }

    override fun onRemoteUserEnterRoom(userId: String) {
        // Only the expected peer's arrival is reported, with success 1 and an empty message; the
        // result is ignored.
        if (userId == videoLink.contentData.rtcOtherUserId) {
            SonaApi.reportRtcV2(videoLink.contentData.rtcCrossRoomId, videoLink.contentData.rtcRoomId, 1, "").subscribe()
        }
    }

    override fun onUserVoiceVolume(infoList: java.util.ArrayList<TRTCCloudDef.TRTCVolumeInfo>, totalVolume: Int) {
        // Takes the first entry whose userId differs from the local user. An empty list, or one
        // with only the local user, sets volume to null.
        videoLink.volume = infoList.firstOrNull { it.userId != videoLink.contentData.rtcUserId }?.volume?.toFloat()
    }

    override fun onDisConnectOtherRoom(errCode: Int, errMsg: String) {
        // errCode is forwarded unchanged; no link state is reset here.
        videoLink.disconnectCallback?.invoke(errCode)
    }

    // 远端视频可用状态变化
    override fun onUserVideoAvailable(userId: String?, available: Boolean) {
        LogUtil.log("TRTCBarrierPkVideoLink onUserVideoAvailable userId:" + userId + " available:" + available)
    }

    override fun onConnectOtherRoom(userId: String, errCode: Int, errMsg: String) {
        LogUtil.log("TRTCBarrierPkVideoLink onDisConnectOtherRoom errCode:$errCode errMsg:$errMsg")
        // Maps the SDK code to the server flag. For example, errCode 0 gives 1 and errCode -1
        // gives 0; errMsg is sent as is and the callback still gets the raw code.
        val success = if (errCode == 0) 1 else 0
        SonaApi.reportRtcV2(videoLink.contentData.rtcCrossRoomId, videoLink.contentData.rtcRoomId, success, errMsg).subscribe()
        videoLink.connectCallback?.invoke(errCode)
    }

    private fun sendP2pMessage() {
        // Sends only when otherSonaRoomId is set and isInitiator is exactly false; a null
        // isInitiator also returns, because null != false.
        if (videoLink.contentData.otherSonaRoomId == null || videoLink.contentData.isInitiator != false) return
        // msg_type is sent as the string "1", while roomId is converted to a number.
        val data = JSONObject().apply {
            put("msg_type", "1")
            put("uid", videoLink.contentData.uid)
            put("userId", videoLink.contentData.rtcUserId)
            put("roomId", videoLink.contentData.rtcRoomId.toInt())
        }

        // The disposable is kept on the link. A false result or an error is reported to the server
        // as a failed cross-room state (success 0).
        videoLink.p2pDisposable =
            SonaLiveApi.instance.sendP2pMessage(videoLink.contentData.otherUid, data.toString(), videoLink.contentData.otherSonaRoomId!!)
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun onP2pSuccess(b: Boolean?) {
                        LogUtil.log("TRTCBarrierPkAudioLink p2p onSuccess $b")
                        if (b == false) {
                            SonaApi.reportRtcV2(
                                videoLink.contentData.rtcCrossRoomId,
                                videoLink.contentData.rtcRoomId,
                                0,
                                "p2p 接口调用失败 false"
                            ).subscribe()
                        }
                    }

                    override fun onError(t: Throwable) {
                        // ApiSubscriber's default error handling runs before the failure is logged
                        // and reported.
                        super.onError(t)
                        LogUtil.log("TRTCBarrierPkAudioLink p2p onError")
                        SonaApi.reportRtcV2(
                            videoLink.contentData.rtcCrossRoomId,
                            videoLink.contentData.rtcRoomId,
                            0,
                            "p2p 接口调用失败"
                        ).subscribe()
                    }
                })

    }

}
