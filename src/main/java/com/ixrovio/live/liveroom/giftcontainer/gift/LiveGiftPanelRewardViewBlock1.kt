/*
 * Handles clicks from a RewardGiftView by acting on the LiveGiftPanel it is given, mostly through
 * panel.currentGift. Each callback reads the current gift at the moment of the click, so what it
 * does follows whichever gift the panel holds then.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import androidx.appcompat.widget.LinearLayoutCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardStatus
import com.ixrovio.live.liveroom.giftcontainer.gift.view.RewardGiftView

class LiveGiftPanelRewardViewBlock1(val panel: LiveGiftPanel) : RewardGiftView.OnGiftClickListener {
    override fun onSendGift() {
        AppMethodBeat.i(55036)
        // A current gift with trickType 24 goes to onLotteryClick instead of being sent. Any other
        // gift, or no gift, goes to sendGift with status SEND.
        if (panel.currentGift?.trickType == 24) {
            panel.onLotteryClick()
        } else {
            panel.sendGift(GiftRewardStatus.SEND)
        }
        AppMethodBeat.o(55036)
    }

    override fun onGiftNumberClick() {
        AppMethodBeat.i(55037)
        panel.currentGift?.checkGiftNumberConfig()
        val giftConfig = panel.currentGift?.giftNumConfig
        // The popup opens only when the gift has a number config with giftNumbers and the panel
        // has a numberPopWindow. Otherwise the click does nothing, and the arrow is not rotated
        // either.
        if (giftConfig != null && panel.numberPopWindow != null) {
            val giftNumbers = giftConfig.giftNumbers
            if (giftNumbers != null) {
                val count = panel.currentGift?.giftExtra?.count.intOrZero()
                panel.setArrowRotated(true)
                // The list returned by appendSelectAll is built from giftNumbers and the gift's
                // extra count. The same list sets the selection and fills the popup, which is
                // anchored at llGiftCount.
                val newData = panel.numberPopWindow!!.appendSelectAll(giftNumbers, count)
                panel.numberPopWindow!!.updateSelection(panel.isResetPending, panel.getGiftCount(), newData)
                panel.numberPopWindow!!.show(panel.findViewById<LinearLayoutCompat>(R.id.llGiftCount), newData, panel.popupDismissListener, panel.numberPopSelectListener, giftConfig.customizeOption)
            }
        }
        AppMethodBeat.o(55037)
    }

    override fun onLinkClick() {
        AppMethodBeat.i(55038)
        val url = panel.currentGift?.giftDepict?.linkUrl.orEmpty()
        // The panel switches to portrait before routing. A missing link becomes an empty url.
        panel.switchToPortraitPanel()
        RouterUtils.navigate(url)
        LiveTraceUtil.trackVisit()
        AppMethodBeat.o(55038)
    }

    override fun onNobilityCarClick() {
        AppMethodBeat.i(55039)
        // The result of the experience-card check is applied to the panel's reward state.
        panel.updateRewardState(LiveGiftDataSource.checkExperienceCard(panel.currentGift, UseNobilityCar(this)))
        AppMethodBeat.o(55039)
    }

    override fun onSponsorCarClick() {
        AppMethodBeat.i(55040)
        // The result of the goods check is applied to the panel's reward state in the same way.
        panel.updateRewardState(LiveGiftDataSource.goodsCheck(panel.currentGift, UseSponsorCar(this)))
        AppMethodBeat.o(55040)
    }

    override fun onGiftUseClick() {
        AppMethodBeat.i(55041)
        RouterUtils.navigate(panel.currentGift?.giftUse?.link)
        AppMethodBeat.o(55041)
    }
}
