/*
 * Handles the result of an RTC connect attempt, which arrives as a code string and a description
 * string. An error code takes the user off the seat and hides the RTC video view. Any other code
 * restores the saved volume on the room's video player plugin, shows the video view, applies the
 * voice changer, checks both mics, and re-pushes the link state while linking. All of this work
 * goes through the XYZNonContractViewComponent given at construction.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.PlayWithLinkState
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.SonaRoom
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.util.log.LogUtil

class ConnectRtcCallback(
    private val videoPlugin: VideoPlayerPlugin,
    private val data: LinkContentData?,
    private val component: XYZNonContractViewComponent,
) : (String, String) -> Unit {
    override fun invoke(code: String, desc: String) {
        // When the dispatcher reports the call as supported, the callback returns before the
        // tracing enter call, so no matching exit call is needed.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(code, desc), this, false, 5893, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57955)
        LogUtil.log("[LiveRoom][Live][accompany] code:" + code + "desc:" + desc)
        if (code == RtcState.ERROR.code) {
            LogUtil.log("[LiveRoom][Live][accompany] link fail")
            component.downSeat()
            component.updateRTCVideoView(false)
        } else {
            val myAccompanyInfo =
                component.acquire(NonContractMyInfo::class.java)
            // Falls back to 100 when the component holds no NonContractMyInfo.
            val volume: Int = myAccompanyInfo?.volume ?: 100
            val sonaRoom: SonaRoom? = IMSdk.getInstance().sonaRoom
            if (sonaRoom != null) {
                // This plugin is read from the current room. It is separate from the videoPlugin
                // passed to the constructor, which is the one used for the voice changer below.
                val videoPlugin = sonaRoom.getPlugin(VideoPlayerPlugin::class.java)
                if (videoPlugin != null) {
                    videoPlugin.setVolume(volume)
                }
            }
            component.updateRTCVideoView(true)
            component.setVoiceChangerType(videoPlugin)
            component.checkAnchorMicState()
            component.checkMyMicState()
            val playWithState =
                component.acquire(PlayWithLinkState::class.java)
            // booleanOrFalse treats a missing state as false. While linking, the unchanged state
            // is sent back through update.
            if (playWithState?.isLinking.booleanOrFalse()) {
                component.observe(PlayWithLinkState::class.java).update(KeepPlayWithLinkStateSetter)
            }
        }
        AppMethodBeat.o(57955)
    }
}
