/*
 * A success callback that rebuilds the live room from the helper's fields. invoke calls
 * reloadLiveRoom, which re-initialises LiveRepository with anchorAvatar as the room code, roomId
 * and a landscape flag. It then resets the room through LiveRoomDriver with WhereType.DEFAULT.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import com.ixrovio.baselive.constant.WhereType
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.avenger.base.PatchDispatcher

internal class ShowWithSuccessAction(private val helper: FloatWindowHelper) : Function0<Unit> {
    override fun invoke() {
        AppMethodBeat.i(31034)
        reloadLiveRoom()
        AppMethodBeat.o(31034)
    }

    fun reloadLiveRoom() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3432, 0).isSupported) return
        AppMethodBeat.i(31040)
        // Init runs before resetRoom. Landscape is true only when roomType is VIDEO_LANDSCAPE (1);
        // portrait (0) and audio (2) both give false.
        LiveRepository.getInstance().init(roomCode = helper.anchorAvatar,
                landscape = helper.roomType == FloatWindowType.VIDEO_LANDSCAPE,
                liveRoomId = helper.roomId)
        LiveRoomDriver.instance.resetRoom(WhereType.DEFAULT)
        AppMethodBeat.o(31040)
    }
}
