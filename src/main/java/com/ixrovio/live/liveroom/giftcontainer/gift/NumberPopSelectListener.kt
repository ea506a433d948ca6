/*
 * Connects the gift-count pop window to the gift panel. A preset option from the pop window, or a
 * number typed into GiftNumDialog, is written into the panel's count view. The panel's
 * resetPending flag is set first, from the chosen option.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftNumber
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftNumDialog
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftNumberPopWindow
import com.velvatra.avenger.base.PatchDispatcher

internal class NumberPopSelectListener(
        private val panel: LiveGiftPanel
) : GiftNumberPopWindow.SelectCountListener {
    override fun onNumberSelected(giftNumber: GiftNumber) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(giftNumber), this, false, 5141, 0).isSupported) {
            return
        }
        AppMethodBeat.i(55018)
        // resetPending copies the option's isSelectFull flag. A count typed in the custom dialog
        // always clears it instead.
        panel.resetPending = giftNumber.isSelectFull
        panel.setGiftCountInView(giftNumber.number)
        AppMethodBeat.o(55018)
    }

    override fun onCustomClick() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5141, 1).isSupported) {
            return
        }
        AppMethodBeat.i(55019)
        // The custom dialog is shown through the panel's parentFragmentManager, which AndroidX
        // throws on when the fragment is not attached. A panel that is not added therefore ignores
        // the custom click.
        if (!panel.isAdded) {
            AppMethodBeat.o(55019)
            return
        }
        val dialog = GiftNumDialog.newInstance()
        dialog.setNumberSelectListener(object : GiftNumDialog.NumberSelectListener {
            override fun onNumberSelected(num: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(num), this, false, 5140, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(55017)
                // Clearing resetPending here means a typed number is never treated like a
                // full-select preset, even if one was chosen before.
                panel.resetPending = false
                panel.setGiftCountInView(num)
                AppMethodBeat.o(55017)
            }
        })
        dialog.show(panel.parentFragmentManager, null)
        AppMethodBeat.o(55019)
    }
}
