/*
 * Handles the user's answer to a link request. On agreement, it asks the room's video player
 * plugin to open the link in linkData. When the plugin answers, the callback either reports an
 * error and reports 0, or posts a video mute event and reports 1 through the parent. A refusal
 * does nothing beyond the patch check and tracing.
 */
package com.ixrovio.live.liveroom.corecontainer

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.util.log.LogUtil
import com.velvatra.sona.plugin.VideoPlayerPlugin

internal class LinkRequestCallback(private val parent: XYZCoreContainer, private val linkData: LinkContentData) : (Boolean) -> Unit {
    override fun invoke(agree: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(agree), this, false, 3579, 0).isSupported) {
            return
        }
        AppMethodBeat.i(35905)
        if (agree) {
            // If sonaRoom is null or has no VideoPlayerPlugin, the safe calls skip the request
            // entirely, so no readiness report is sent.
            val videoPlayerPlugin = parent.sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
            videoPlayerPlugin?.requestLinkContent(linkData) { code, desc ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(code, desc), this, false, 3578, 0).isSupported) {
                    return@requestLinkContent
                }
                AppMethodBeat.i(35792);
                LogUtil.log("[LiveRoom][Live][new_gobang] code:${code}desc:${desc}")
                // 1 when the link is ready, 0 when it failed
                var linkSuccess = 0
                // Only RtcState.ERROR counts as failure; any other code is treated as a ready
                // link.
                if (code == RtcState.ERROR.code) {
                    Soraka.error("LIVE_NEW_GOBANG", "LIVE_NEW_GOBANG_FAILED", "连麦失败" + desc, null, mapOf("uid" to LiveUserManager.getInstance().uid3))
                } else {
                    LogUtil.log("[LiveRoom][Live][new_gobang] mute player true")
                    parent.postEvent(LiveEvent.VideoMuteEvent(true))
                    linkSuccess = 1
                }
                parent.reportAudioLinkReady(linkSuccess)
                AppMethodBeat.o(35792)
            }
        }
        AppMethodBeat.o(35905)
    }
}
