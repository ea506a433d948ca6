/*
 * Dialog button handler that posts VideoMuteEvent(false), drops the BarrierPKMyInfo entry from the
 * container and pauses video playback in the current Sona room. Only after those steps does it run
 * the cancel function and report the click to AutoTrackerHelper.
 */
package com.ixrovio.live.liveroom.corecontainer

import android.content.Context
import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.SonaRoom
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlin.jvm.functions.Function0

internal class OperateConfirmClickListener3(
    private val context: Context,
        private val container: XYZCoreContainer,
        private val cancelFunction: Function0<Unit>,
        private val showDialog: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(dialog, which), this, false, 3597, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37116)
        container.postEvent(LiveEvent.VideoMuteEvent(false))
        // Removes what the container keeps under the BarrierPKMyInfo class, so later lookups of
        // that type in this container no longer find it.
        container.remove(BarrierPKMyInfo::class.java)
        val sonaRoom: SonaRoom? = IMSdk.getInstance().sonaRoom
        // With no Sona room, or no VideoPlayerPlugin on it, the pause is skipped. The handler
        // still goes on to cancel and track.
        if (sonaRoom != null) {
            val plugin: VideoPlayerPlugin? = sonaRoom.getPlugin(VideoPlayerPlugin::class.java)
            if (plugin != null) {
                plugin.setPaused(true)
            }
        }
        cancelFunction.invoke()
        AutoTrackerHelper.onDialogClick(dialog, which)
        AppMethodBeat.o(37116)
    }
}
