/*
 * Opens the customization gift panel when a LiveEvent.OpenCustomizationGiftPanel arrives, and
 * ignores every other event. The room lifecycle callbacks do no work of their own. The panel field
 * holds the most recently created panel. The panel's dismiss listener clears that field, and so
 * does onDestroy. Opening always builds a new panel. It is shown only when a fragment manager is
 * available.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher

class XYZCustomizationGiftComponent : BaseComponent() {
    /**
     * Written only by openCustomizationGiftPanel. It is reset to null by the dismiss listener and
     * by onDestroy.
     */
    private var panel: CustomizationGiftPanel? = null

    override fun onRoomReset(type: WhereType) {
        // Every method here first calls PatchDispatcher.dispatch. When the result reports
        // isSupported, the method returns before its body runs, so the AppMethodBeat markers are
        // skipped as well.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 4839, 0).isSupported) {
            return
        }
        // The i and o calls with the same number bracket the body. The body is empty here, so a
        // room reset has no further effect.
        AppMethodBeat.i(53844)
        AppMethodBeat.o(53844)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 4839, 1).isSupported) {
            return
        }
        AppMethodBeat.i(53845)
        AppMethodBeat.o(53845)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 4839, 2).isSupported) {
            return
        }
        AppMethodBeat.i(53846)
        AppMethodBeat.o(53846)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 4839, 3).isSupported) {
            return
        }
        AppMethodBeat.i(53847)
        AppMethodBeat.o(53847)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 4839, 4).isSupported) {
            return
        }
        AppMethodBeat.i(53848)
        // Events of any other type fall straight through to the closing o call.
        if (event is LiveEvent.OpenCustomizationGiftPanel) {
            if (event.needLogin) {
                // The account check applies only when needLogin is set. If it fails, login() is called
                // and the panel is not opened.
                if (!AccountService.getInstance().isLogin()) {
                    AccountService.getInstance().login()
                    AppMethodBeat.o(53848)
                    return
                }
            }
            // The event's giftId, tabId and source are passed through unchanged to build the
            // panel.
            openCustomizationGiftPanel(event.giftId, event.tabId, event.source)
        }
        AppMethodBeat.o(53848)
    }


    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4839, 5).isSupported) {
            return
        }
        AppMethodBeat.i(53849)
        super.onDestroy()
        // The field is released after the base class has run its own destroy steps.
        panel = null
        AppMethodBeat.o(53849)
    }

    private fun openCustomizationGiftPanel(giftId: Int, tabId: Int, source: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(giftId, tabId, source), this, false, 4839, 6).isSupported) {
            return
        }
        AppMethodBeat.i(53850)
        // Each open event replaces the previous reference with a new instance, even if an earlier
        // panel is still open.
        panel = CustomizationGiftPanel.newInstance(giftId, tabId, source)

        panel?.let {
            if (!it.isShowing()) {
                // If currentFragmentManager is null, nothing is shown and no dismiss listener is
                // set. The unshown panel then stays in the field until the next open or onDestroy.
                currentFragmentManager?.let { fm ->
                    it.setOnDismissListener {
                        AppMethodBeat.i(53842)
                        panel = null
                        AppMethodBeat.o(53842)
                    }
                    it.show2(fm)
                }
            }
        }
        AppMethodBeat.o(53850)
    }
}
