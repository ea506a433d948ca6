/*
 * Turns BokePet live events into showing or dismissing a home dialog and a hint dialog, and
 * reports tracker clicks for lead messages and some IM-driven actions. onReceiveEvent branches on
 * the event's action code and calls the show and dismiss helpers. Both show helpers follow one
 * order: require login, require a current fragment manager, skip if the held dialog is on screen,
 * build one if none is held, attach a listener that clears the field on dismiss, then show. A
 * dismissal clears the field, so the next show builds a new instance.
 */
package com.ixrovio.live.liveroom.gamecontainer.bokepet

import android.util.ArrayMap
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.im.msg.BokeLeadMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.gamecontainer.bokepet.dialog.BokePetHintDialog
import com.ixrovio.live.liveroom.gamecontainer.bokepet.dialog.BokePetHomeDialog
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil

class XYZBokePetComponent : BaseComponent() {
    private var bokePetHomeDialog: BokePetHomeDialog? = null
    private var bokePetHintDialog: BokePetHintDialog? = null

    companion object {
        /**
         * Action codes carried by LiveEvent.BokePetEvent; ACTION_BOKE_TASK_LIST is never matched
         * in onReceiveEvent and is only passed as the home dialog page, so an event with action
         * 100 falls into the empty else branch.
         */
        const val ACTION_HOME_SHOW = 1
        const val ACTION_HOME_DISMISS = 2
        const val ACTION_BOKE_TASK_LIST = 100
        const val ACTION_HINT_DIALOG_SHOW = 11
        const val ACTION_HINT_DIALOG_DISMISS = 12
        const val ACTION_IM_INVITE_FEED = 21
        const val ACTION_IM_POOL_WASTE = 22
        const val ACTION_IM_UPGRADE = 23
        const val ACTION_IM_LEAD = 24
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        // A supported dispatch returns before AppMethodBeat.i, so no o call is owed; each later
        // exit pairs o with the id given to i.
        if (PatchDispatcher.dispatch(
                arrayOf(message), this, false, 4410,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(51857)
        // The superclass gets the message first, and each BokeLeadMessage then reports one tracker
        // click with type 1, whatever the user's role.
        super.onReceiveMsg(message)
        if (message is BokeLeadMessage) {
            YppTracker.trackClickWithParams("ElementId-FH5B25GH", "PageId-H89A69BG", mapOf("type" to "1"))
        }
        AppMethodBeat.o(51857)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 4410,
                1).isSupported
        ) {
            return
        }
        AppMethodBeat.i(51859)
        if (event is LiveEvent.BokePetEvent) {
            LogUtil.d("XYZBokePetComponent action = ${event.action}")
            when (event.action) {
                ACTION_HOME_SHOW -> showHomeDialog()
                ACTION_HOME_DISMISS -> dismissHomeDialog()
                // If event.any is null, Kotlin's toString yields the text null, which is passed on
                // as the hint content.
                ACTION_HINT_DIALOG_SHOW -> showHintDialog(event.any.toString())
                ACTION_HINT_DIALOG_DISMISS -> dismissHintDialog()
                ACTION_IM_INVITE_FEED, ACTION_IM_POOL_WASTE, ACTION_IM_UPGRADE -> {
                    // The anchor opens the home dialog for all three IM actions without reporting;
                    // a viewer reports pool waste as type 0 and upgrade as type 1, invite feed
                    // reports nothing, and then the home dialog opens.
                    if (LiveRepository.sharedInstance.isCurrentUserAnchor()){
                        showHomeDialog()
                    }else{
                        // 埋点上报
                        if (event.action == ACTION_IM_POOL_WASTE) {
                            val map = ArrayMap<String, String>()
                            map.put(
                                "anchor_id",
                                LiveRepository.sharedInstance().anchorUid
                            )
                            map.put("type", "0")
                            YppTracker.trackClickWithParams(
                                "ElementId-73ECEC9A",
                                "PageId-H89A69BG",
                                map
                            )
                        } else if (event.action == ACTION_IM_UPGRADE) {
                            val map = ArrayMap<String, String>()
                            map.put(
                                "anchor_id",
                                LiveRepository.sharedInstance().anchorUid
                            )
                            map.put("type", "1")
                            YppTracker.trackClickWithParams(
                                "ElementId-73ECEC9A",
                                "PageId-H89A69BG",
                                map
                            )
                        }
                        // For pool waste and upgrade the click was already reported, so it is sent
                        // even when showHomeDialog stops for login or a missing fragment manager.
                        showHomeDialog()
                    }

                }
                ACTION_IM_LEAD -> {
                    // Opens home at the task list page and reports type 2 for any role; the report
                    // is sent whatever showHomeDialog did, and the page only takes effect when no
                    // home dialog is already held.
                    showHomeDialog(ACTION_BOKE_TASK_LIST)
                    // 埋点上报
                    val map = ArrayMap<String, String>()
                    map.put("anchor_id", LiveRepository.sharedInstance().anchorUid)
                    map.put("type", "2")
                    YppTracker.trackClickWithParams("ElementId-73ECEC9A","PageId-H89A69BG",map)
                }
                else -> {
                }
            }
        }
        AppMethodBeat.o(51859)
    }

    /**
     * Room enter, exit, refresh and reset take no action here beyond the dispatcher check and the
     * paired trace calls.
     */
    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 4410,
                2).isSupported
        ) {
            return
        }
        AppMethodBeat.i(51862)

        AppMethodBeat.o(51862)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 4410,
                3).isSupported
        ) {
            return
        }
        AppMethodBeat.i(51864)
        AppMethodBeat.o(51864)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(
                arrayOf(type, roomType, liveType),
                this,
                false,
                4410,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(51866)

        AppMethodBeat.o(51866)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 4410,
                5).isSupported
        ) {
            return
        }
        AppMethodBeat.i(51868)
        AppMethodBeat.o(51868)
    }

    private fun showHomeDialog(page: Int = 0) {
        if (PatchDispatcher.dispatch(arrayOf(page), this, false, 4410,
                6).isSupported
        ) {
            return
        }
        AppMethodBeat.i(51869)
        // A logged-out user is sent to login and the dialog is not opened; nothing here reopens it
        // once login completes.
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login()
            AppMethodBeat.o(51869)
            return
        }
        val fragmentManager = currentFragmentManager
        // Without a fragment manager there is nowhere to show the dialog, so the request is
        // dropped.
        fragmentManager ?: kotlin.run {
            AppMethodBeat.o(51869)
            return
        }
        bokePetHomeDialog?.let {
            // A held dialog already on screen is left as it is, listener untouched, so repeated
            // show actions do not stack dialogs.
            if (it.dialog?.isShowing == true) {
                AppMethodBeat.o(51869)
                return
            }
        }

        // A held instance that is not showing is reused with the page it was built with; a new one
        // is built only when the field is null.
        bokePetHomeDialog ?: kotlin.run {
            bokePetHomeDialog = BokePetHomeDialog.newInstance(page)
        }
        // The listener clears the field on dismiss, so the next show builds a fresh instance with
        // the page asked for then.
        bokePetHomeDialog?.dialogListener = object : BaseDialogFragment.DialogListener {
            override fun onDismiss() {
                if (PatchDispatcher.dispatch(arrayOf(), this, false,
                        4409, 0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(51852)
                bokePetHomeDialog = null
                AppMethodBeat.o(51852)
            }
        }
        bokePetHomeDialog?.show(fragmentManager, null)
        AppMethodBeat.o(51869)
    }

    private fun dismissHomeDialog() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 4410,
                7).isSupported
        ) {
            return
        }
        AppMethodBeat.i(51872)
        bokePetHomeDialog?.apply {
            // The field is cleared here too, so this path does not depend on the listener firing;
            // with no held dialog the call does nothing.
            dismiss()
            bokePetHomeDialog = null
        }
        AppMethodBeat.o(51872)
    }

    private fun showHintDialog(content: String) {
        if (PatchDispatcher.dispatch(arrayOf(content), this, false, 4410,
                8).isSupported
        ) {
            return
        }
        AppMethodBeat.i(51873)
        // Same gates as showHomeDialog: login, a fragment manager, and no hint dialog already on
        // screen.
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login()
            AppMethodBeat.o(51873)
            return
        }
        val fragmentManager = currentFragmentManager
        fragmentManager ?: kotlin.run {
            AppMethodBeat.o(51873)
            return
        }
        bokePetHintDialog?.let {
            if (it.dialog?.isShowing == true) {
                AppMethodBeat.o(51873)
                return
            }
        }

        bokePetHintDialog ?: kotlin.run {
            bokePetHintDialog = BokePetHintDialog.newInstance()
        }
        bokePetHintDialog?.dialogListener = object : BaseDialogFragment.DialogListener {
            override fun onDismiss() {
                if (PatchDispatcher.dispatch(arrayOf(), this, false,
                        4408, 0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(51850)
                bokePetHintDialog = null
                AppMethodBeat.o(51850)
            }
        }
        // Content is set on every show, including on a reused instance, before show is called.
        bokePetHintDialog?.setBriralioData(content)

        bokePetHintDialog?.show(fragmentManager, null)
        AppMethodBeat.o(51873)
    }

    private fun dismissHintDialog() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 4410,
                9).isSupported
        ) {
            return
        }
        AppMethodBeat.i(51874)
        bokePetHintDialog?.apply {
            dismiss()
            bokePetHintDialog = null
        }
        AppMethodBeat.o(51874)
    }
}
