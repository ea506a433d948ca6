/*
 * Shows and hides a week-star detail view that is inflated from a ViewStub in rootView the first
 * time it is needed. Showing does nothing unless the gift info carries week-star depict data.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import android.view.ViewGroup
import android.view.ViewStub
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.view.WeekStarDetailView

class GiftPanelBannerManager(private val rootView: ViewGroup) {
    /**
     * The first access inflates the stub and caches the result. Later accesses reuse that result.
     * If the stub is missing or inflates to another type, null is cached, and both the show and
     * hide calls then do nothing.
     */
    private val weekStarView by lazy {
        rootView.findViewById<ViewStub>(R.id.weekStarStub)?.inflate() as? WeekStarDetailView
    }

    fun showWeekStarGift(giftDetailInfo: GiftDetailInfo) {
        giftDetailInfo.giftDepict?.weekStarGiftDepict?.let {
            getWeekStarView()?.showWeekStar(it, giftDetailInfo.giftId.toString())
        }
    }

    /**
     * Calling this before any show still inflates the stub, because it goes through the lazy view.
     */
    fun hideWeekStarGift() {
        getWeekStarView()?.hide()
    }

    @JvmName("weekStarViewOrNull")
    private fun getWeekStarView(): WeekStarDetailView? {
        return weekStarView
    }
}
