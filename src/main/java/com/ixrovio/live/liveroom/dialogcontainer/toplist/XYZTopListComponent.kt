package com.ixrovio.live.liveroom.dialogcontainer.toplist

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker

/**
 * 贡献榜
 */
class XYZTopListComponent : BaseComponent() {

    /**
     * The room lifecycle hooks only run the patch check and trace pair. This component keeps no
     * room state to reset.
     */
    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 3788, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39853)
        AppMethodBeat.o(39853)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 3788, 1).isSupported) {
            return
        }
        AppMethodBeat.i(39856)
        AppMethodBeat.o(39856)
    }

    override fun onRoomRefresh(
        type: RefreshType,
        roomType: RoomType,
        liveType: LiveType
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type, roomType, liveType), this, false, 3788, 2).isSupported) {
            return
        }
        AppMethodBeat.i(39858)
        AppMethodBeat.o(39858)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 3788, 3).isSupported) {
            return
        }
        AppMethodBeat.i(39860)
        AppMethodBeat.o(39860)
    }

    override fun onChangeOrientation(isVertical: Boolean) {

    }

    /**
     * Only ContributeClickEvent is handled, and every other event passes through without effect.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 3788, 4).isSupported) {
            return
        }
        AppMethodBeat.i(39864)
        when (event) {
            is LiveEvent.ContributeClickEvent -> {
                showTopListDialog()
            }
        }
        AppMethodBeat.o(39864)
    }

    private fun showTopListDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3788, 5).isSupported) {
            return
        }
        AppMethodBeat.i(39868)
        // A new dialog is built per click, so listeners never carry over between showings.
        val dialog = LiveTopListDialog()
        // Listeners are attached before showDialog so they are in place when the dialog appears.
        dialog.setDialogListener(object : BaseDialogFragment.DialogListener {
            override fun onDialogDismiss() {

            }

            override fun onDialogShow() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3786, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39843)
                val hashMap = HashMap<String, String>()
                hashMap["anchorId"] = LiveRepository.getInstance().anchorUid
                hashMap["live_room_id"] = LiveRepository.getInstance().liveRoomId
                // Page-view event sent with an empty element id and tagged with the anchor and
                // room ids.
                YppTracker.trackEventWithParams("", "PageId-D79639GF", hashMap)
                AppMethodBeat.o(39843)
            }

        })
        dialog.setUpListOnLiveListener(object : LiveTopListDialog.UpListOnLiveListener {
            override fun onUpListOnLive() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3787, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39848)
                // Opening the gift panel is left to whichever component handles
                // OpenGiftPanelEvent.
                postEvent(LiveEvent.OpenGiftPanelEvent())
                AppMethodBeat.o(39848)
            }

        })
        // With no fragment manager the dialog is dropped, and nothing is shown or tracked.
        getTopFragmentManager()?.let {
            dialog.showDialog(it)
        }
        AppMethodBeat.o(39868)
    }
}
