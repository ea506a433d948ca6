/*
 * Turns room messages into the champion notice dialog: of its lifecycle callbacks only
 * onReceiveMsg does work, while the others just pass through PatchDispatcher and the trace points.
 * On a ChampionNoticeMessage it moves to the UI thread, builds a ChampionNoticeDialog from the
 * message's five fields and shows it.
 */
package com.ixrovio.live.liveroom.dialogcontainer.championnotice

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.ChampionNoticeMessage
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Desc: 冠军通知组件
 */
class XYZChampionNoticeComponents : BaseComponent() {
    override fun onRoomEnter(type: WhereType) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(type), this, false, 3738, 0)
        if (patchResult.isSupported) return
        AppMethodBeat.i(39025)
        AppMethodBeat.o(39025)
    }

    override fun onRoomExit(type: WhereType) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(type), this, false, 3738, 1)
        if (patchResult.isSupported) return
        AppMethodBeat.i(39026)
        AppMethodBeat.o(39026)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 3738, 2)
        if (patchResult.isSupported) return
        AppMethodBeat.i(39027)
        AppMethodBeat.o(39027)
    }

    override fun onRoomReset(type: WhereType) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(type), this, false, 3738, 3)
        if (patchResult.isSupported) return
        AppMethodBeat.i(39028)
        AppMethodBeat.o(39028)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(message), this, false, 3738, 4)
        if (patchResult.isSupported) return
        AppMethodBeat.i(39029)
        // The base handler runs first for every message, whatever its type.
        super.onReceiveMsg(message)
        if (message is ChampionNoticeMessage) {
            // Fragment creation and show2 run inside runOnUiThread, so this handler may be entered
            // from any thread.
            runOnUiThread {
                AppMethodBeat.i(39017)
                // If topFragmentManager is null at that moment, the message is dropped and no
                // dialog appears; each message shows its own dialog, with no check for one already
                // open.
                topFragmentManager?.let {
                    ChampionNoticeDialog.newInstance(
                        message.anchorUid,
                        message.anchorName,
                        message.anchorAvatar,
                        message.anchorContent,
                        message.nextUrl
                    ).show2(it)
                }
                AppMethodBeat.o(39017)
            }
        }
        AppMethodBeat.o(39029)
    }
}
