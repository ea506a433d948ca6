/*
 * Handles a link result code on behalf of a LinkResultHandler. Any code other than success shows
 * its description as a toast. Every code goes to the optional callback and is dispatched as an
 * RTC_VIDEO_LINK_STATE message. The ERROR code is reported and ends the link through stopLink. Any
 * other code, including a failing non-ERROR one, switches off echo and gain control on the live
 * room and installs a VideoFrameCallback on the link.
 */
package com.velvatra.sonalive

import com.bx.soraka.Soraka
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.util.log.LogUtil

internal class LinkStateAction(internal val handler: LinkResultHandler, private val code: String, private val desc: String) : () ->Unit {
    override fun invoke() {
        LogUtil.info("VideoPushManager", "VideoPushManager, startLink, code:$code, desc:$desc")
        if (code != RtcState.SUCCESS.code) {
            ToastUtil.showToast(desc)
        }
        handler.callback?.invoke(code)
        handler.pushManager.dispatchMessage(
            ComponentMessage.RTC_VIDEO_LINK_STATE, code)
        if (code == RtcState.ERROR.code) {
            Soraka.error(
                "LIVE_ANCHOR", "LIVE_ANCHOR_VIDEO_LINK_FAILED",
                "连麦异常:$desc")
            handler.pushManager.stopLink()
        } else {
            VideoPushManager.getLiveRoom(handler.pushManager)?.enableAEC(false)
            VideoPushManager.getLiveRoom(handler.pushManager)?.enableAGC(false)
            if (!handler.kEnablePKOptimize && VideoPushManager.getLink(handler.pushManager)?.isSpeaking() == true) {
                // Only while the link is speaking and the flag is off: the config is re-applied on
                // a separate thread, which makes onVideoConfigUpdated choose 752x576.
                Thread(ReapplyVideoConfigTask(this)).start()
            }
            VideoPushManager.getLink(handler.pushManager)?.setVideoFrameCallback(VideoFrameCallback(this))
        }

    }
}
