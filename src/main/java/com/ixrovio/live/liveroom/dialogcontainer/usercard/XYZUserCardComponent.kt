/*
 * Opens a user card dialog when a user click event arrives and forwards follow results to the
 * dialog that is open. A busy flag and the dialog reference are shared between the event handler,
 * the dialog's dismiss listener and onDestroy. The flag blocks a second card while one is showing,
 * and dismiss or destroy clears both.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher

class XYZUserCardComponent : BaseComponent() {
    /**
     * Set to true only when a dialog is created, and set back to false on dismiss or onDestroy.
     */
    private var mIsLoadingUserInfo = false
    private var userCardDialog : LivePeopleInfoDialog? = null


    /**
     * The room lifecycle hooks do nothing but the trace calls.
     */
    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 3791, 0).isSupported) return
        AppMethodBeat.i(39906)

        AppMethodBeat.o(39906)
    }
    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 3791, 1).isSupported) return
        AppMethodBeat.i(39907)

        AppMethodBeat.o(39907)
    }
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type, roomType, liveType), this, false, 3791, 2).isSupported) return
        AppMethodBeat.i(39908)

        AppMethodBeat.o(39908)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 3791, 3).isSupported) return
        AppMethodBeat.i(39909)

        AppMethodBeat.o(39909)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3791, 4).isSupported) return
        AppMethodBeat.i(39911)

        super.onDestroy()

        // Clearing the flag here lets a new card open if the component is used again.
        mIsLoadingUserInfo = false
        userCardDialog = null

        AppMethodBeat.o(39911)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 3791, 5).isSupported) return
        AppMethodBeat.i(39912)
        if (event is LiveEvent.UserClickEvent) {
            // inCurrentRoom is passed as the dialog's fromLive argument.
            showUserCardDialog(event.uid, event.inCurrentRoom)
        } else if (event is LiveEvent.FollowResultEvent){
            // The safe call drops the follow result when no card is open.
            userCardDialog?.onFollowStateChanged(event.uid, event.status)
        }
        AppMethodBeat.o(39912)
    }

    private fun showUserCardDialog(uid: String?, fromLive: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid, fromLive), this, false, 3791, 6).isSupported) return
        AppMethodBeat.i(39913)
        // Null or empty uid, or a card already open, ends here; the o call keeps the trace pair
        // matched on this early return.
        if (mIsLoadingUserInfo || TextUtils.isEmpty(uid)) {
            AppMethodBeat.o(39913)
            return
        }

        // With no top fragment manager nothing is shown and the flag stays false, so a later click
        // can try again.
        topFragmentManager?.let { manager ->
            mIsLoadingUserInfo = true
            userCardDialog = LivePeopleInfoDialog.newInstance(uid, fromLive)
            userCardDialog?.setDialogListener(object : BaseDialogFragment.DialogListener {
                override fun onDismiss() {
                    // Here this is the listener object, so it is dispatched under 3790, not 3791.
                    if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3790, 0).isSupported) return
                    AppMethodBeat.i(39902)
                    mIsLoadingUserInfo = false
                    userCardDialog = null
                    AppMethodBeat.o(39902)
                }

            })
            userCardDialog?.show2(manager)
        }

        AppMethodBeat.o(39913)
    }


    override fun onChangeOrientation(isVertical: Boolean) {

    }


}
