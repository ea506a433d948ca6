/*
 * Confirm-button handler for an audio-session action that has to end the current link first. It
 * ends the link on the shared GameStatus, closes the float window, and then answers the waiting
 * IAudioSessionActionResult. Unlike the close-window listeners it takes no callbacks, and reports
 * its outcome only through result.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class DoActionConfirmListener internal constructor(
        private val tag: String,
        private val status: GameStatus,
        private val result: IAudioSessionActionResult,
        private val helper: FloatWindowHelper) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 3414, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30875)
        // A null room or plugin counts as not playing, so start is called only when isPlaying
        // reports true.
        if (IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.isPlaying().booleanOrFalse().booleanOrFalse()) {
            IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
        }
        helper.player?.setMute(false)
        // The agree call is sent only when both avlinkStatus and its linkId are present. It must
        // read them before avlinkStatus is set to null below.
        status.avlinkStatus?.linkId?.let { linkId ->
            LiveApi.agreeLinkApply(linkId).subscribe()
        }
        status.isRTPLinking = false
        Provider.instance.acquire(V_AudioLink::class.java)?.setEnabled(false)
        status.avlinkStatus = null
        // Called only after rtpLinking is false, V_AudioLink is disabled and avlinkStatus is null;
        // with the link ended, the window and its room close and the asking action goes on, as
        // when no link is up.
        helper.updateViewState()
        helper.dismissWindow()
        // Code 0 with an empty message is passed to the waiting action only after the window has
        // been dismissed.
        result.onResult(0, "")
        AutoTrackerHelper.onDialogClick(di, i)
        AppMethodBeat.o(30875)
    }
}
