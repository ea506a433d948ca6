/*
 * Handles link state reports: each code goes to the optional callback and is dispatched as
 * RTC_VIDEO_LINK_STATE. An error code logs an event and stops the link on the UI thread. Any other
 * code turns off AEC and AGC and, when PK optimization was off at construction and the link is
 * speaking, reapplies the video config on a new thread.
 */
package com.velvatra.sonalive

import com.bx.soraka.Soraka
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.sonalive.util.runOnUiThread
import com.velvatra.util.log.LogUtil

class LinkStateCallback(
    private val manager: AudioPushManager,
    private val callback: Function1<String, Unit>?,
    private val kEnablePKOptimize: Boolean
) : Function2<String, String, Unit> {
    
    override fun invoke(code: String, desc: String) {
        LogUtil.info("[LiveRoom][VideoPushManager] Sona aideoLink code:$code   desc:$desc")
        if (callback != null) {
            callback.invoke(code)
        }
        manager.dispatchMessage(ComponentMessage.RTC_VIDEO_LINK_STATE, code)
        if (code == RtcState.ERROR.code) {
            // 连麦失败自动取消当前连麦
            Soraka.error("LIVE_ANCHOR", "LIVE_ANCHOR_VIDEO_LINK_FAILED", "连麦异常$desc")
            manager.runOnUiThread {
                manager.stopVideoLink()
            }
        } else {
            if (!kEnablePKOptimize && manager.link?.isSpeaking() == true) {
                Thread { manager.updateVideoConfig() }.start()
            }
            manager.liveRoom?.enableAEC(false)
            manager.liveRoom?.enableAGC(false)
        }
    }
    
}
