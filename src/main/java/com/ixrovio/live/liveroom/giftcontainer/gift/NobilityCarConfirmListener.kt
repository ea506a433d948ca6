/*
 * Handles the positive button of the vehicle dialog built by UseNobilityCar. A valid check result
 * hands control to the gift panel's noble-card use, and anything else only closes the dialog; both
 * paths then report the click to the auto tracker.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GoodsCheckInfoBean
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class NobilityCarConfirmListener(private val bean: GoodsCheckInfoBean, private val nobilityCar: UseNobilityCar) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 5148, 0).isSupported) {
            return
        }
        AppMethodBeat.i(55028)
        when {
            // isValid() is compared with exactly 1, so every other value, not only 0, takes the
            // dismiss branch.
            bean.isValid() == 1 -> nobilityCar.rewardViewBlock.panel.onUseNobleCard()
            //无效直接关闭提示弹窗
            else -> dialog.dismiss()
        }
        AutoTrackerHelper.onDialogClick(dialog, which)
        AppMethodBeat.o(55028)
    }
}
