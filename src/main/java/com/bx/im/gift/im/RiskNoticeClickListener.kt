/*
 * Sends the stored gift through the fragment's view model, with the risk reminder turned off, when
 * the dialog button is pressed.
 */
package com.bx.im.gift.im

import android.content.DialogInterface
import com.bx.baseim.model.gift.BxGiftInfo

class RiskNoticeClickListener : DialogInterface.OnClickListener {

    var fragment: BxImGiftContainerFragment? = null
    var giftInfo: BxGiftInfo? = null
    var riskScene: String? = null

    /**
     * With a fragment set, giftInfo and riskScene must be set too, since both are unwrapped with
     * !!.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment?.apply {
            viewModel.rewardGift(
                rewardType,
                giftInfo!!,
                riskScene!!,
                isRemindRisk = false
            )
        }
    }

}
