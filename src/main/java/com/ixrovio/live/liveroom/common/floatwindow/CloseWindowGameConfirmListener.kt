/*
 * Confirm-button handler for the close-window prompt in the game case. It restores the player's
 * sound, agrees to any pending link through LiveApi, clears the link fields on the shared
 * GameStatus and disables V_AudioLink, then calls onConfirm. Its steps match
 * DoActionConfirmListener up to the final callback.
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
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class CloseWindowGameConfirmListener internal constructor(
        private val tag: String,
        private val status: GameStatus,
        private val helper: FloatWindowHelper,
        private val onConfirm: () -> Unit,
        private val onCancel: () -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 3412, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30856)
        if (IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.isPlaying().booleanOrFalse().booleanOrFalse()) {
            IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
        }
        helper.player?.setMute(false)
        // Nothing is sent when avlinkStatus or its linkId is absent; subscribe is called with no
        // handlers, so the agreeLinkApply outcome is not observed here.
        status.avlinkStatus?.linkId?.let { linkId ->
            LiveApi.agreeLinkApply(linkId).subscribe()
        }
        status.isRTPLinking = false
        Provider.instance.acquire(V_AudioLink::class.java)?.setEnabled(false)
        // avlinkStatus is cleared only after its linkId has been read above; doing these steps in
        // the other order would skip the agree call.
        status.avlinkStatus = null
        onConfirm()
        AutoTrackerHelper.onDialogClick(di, i)
        AppMethodBeat.o(30856)
    }
}
