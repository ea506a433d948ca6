/*
 * Turns TRTC cloud events into the link's state. Failed room entries are retried, the first audio
 * from any other user marks the link as successful, and volume reports update the partner volume.
 * Errors are only logged.
 */
package com.velvatra.sonalive.link.video.trtc

import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.sonalive.data.RtcState
import com.velvatra.util.log.LogUtil

class TRTCVoiceLinkListener(private val link: TRTCVoiceLink) : TRTCCloudListener() {
    override fun onError(errCode: Int, errMsg: String, extras: Bundle) {
        AppMethodBeat.i(12532);
        LogUtil.log("[LiveRoom][VideoPushManager] Sona VideoLink code:${errCode}   desc:${errMsg}")
        AppMethodBeat.o(12532);
    }

    /**
     * Counts consecutive failed entries for this listener instance. A successful entry resets it
     * to zero.
     */
    private var enterRetryCount = 0

    override fun onEnterRoom(consume: Long) {
        AppMethodBeat.i(12533);
        // A negative value means entry failed. It is retried at once with the same parameters,
        // at most 3 times until an entry succeeds.
        if (consume < 0) {
            if (enterRetryCount < 3) {
                enterRetryCount++
                ToastUtil.show("进房失败，发起重试")
                link.enterRoom()
            }
            AppMethodBeat.o(12533);
            return
        }
        enterRetryCount = 0
        LogUtil.log("[LiveRoom][VideoPushManager] Sona VideoLink onEnterRoom")
        AppMethodBeat.o(12533);
    }

    /**
     * 通过声音来判断是否连麦成功
     */
    override fun onUserAudioAvailable(userId: String, isVideoAvailable: Boolean) {
        AppMethodBeat.i(12534);
        // Any user other than the local one counts as the partner, and the availability flag is
        // not checked. Because of linked, only the first such report succeeds until the room is
        // re-entered.
        if (userId != link.contentData.rtcUserId && !link.linked) {
            link.linked = true
            // The timer is disposed first so TimeoutConsumer cannot report ERROR after this
            // success.
            link.timeoutDisposable?.dispose()
            link.handleLinkResult(RtcState.SUCCESS.code, "合流成功")
        }
        AppMethodBeat.o(12534);
    }

    override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>, totalVolume: Int) {
        AppMethodBeat.i(12535);
        // Takes the first non-local entry. A report with only the local user sets volume to null.
        link.volume = userVolumes.firstOrNull {
            it.userId != link.contentData.rtcUserId
        }?.volume?.toFloat()
        AppMethodBeat.o(12535);
    }

}
