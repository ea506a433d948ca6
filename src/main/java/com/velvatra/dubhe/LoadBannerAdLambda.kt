/*
 * A function object that runs with the banner list from the server. An empty list reports
 * AdModelEmpty; otherwise it inflates the view, binds the items and delivers the helper's
 * bannerAd. slot, callback and helper must all be set before invoke runs.
 */
package com.velvatra.dubhe

class LoadBannerAdLambda : (List<BannerAdItemModel>) -> Unit {

    lateinit var slot: AdSlot
    lateinit var callback: BannerAdCallback
    lateinit var helper: BannerAdHelper

    override fun invoke(p1: List<BannerAdItemModel>) {
        handleBannerList(p1)
    }

    private fun handleBannerList(list: List<BannerAdItemModel>) {
        if (list.isEmpty()) {
            AdErrorCode.AdModelEmpty.apply {
                callback.onError(code, "$code $slot")
            }
            return
        }
        val view = helper.inflateBannerView(slot)
        helper.bindBannerItems(view, list)
        callback.onBannerLoaded(helper.bannerAd)
    }
}
