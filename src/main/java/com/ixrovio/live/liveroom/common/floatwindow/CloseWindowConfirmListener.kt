/*
 * Dialog button handler for the confirm choice of a close-window prompt. It updates the room's
 * video plugin and the helper's player, and may take the user off the mic. Only then does it run
 * onConfirm, so the caller's callback sees the updated state.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class CloseWindowConfirmListener internal constructor(
        private val tag: String,
        private val info: NonContractMyInfo,
        private val helper: FloatWindowHelper,
        private val onConfirm: () -> Unit,
        private val onCancel: () -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 3410, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30808)
        // A missing room or plugin gives null, and booleanOrFalse turns that into false, so start
        // is called only when the plugin reports that it is playing.
        if (IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.isPlaying().booleanOrFalse().booleanOrFalse()) {
            IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
        }
        helper.player?.setMute(false)
        // For any gameState other than 2, downMic is called; when gameState is 2, the mic is left
        // as it is.
        if (info.gameState != 2) {
            helper.downMic()
        }
        onConfirm()
        AutoTrackerHelper.onDialogClick(di, i)
        AppMethodBeat.o(30808)
    }
}
