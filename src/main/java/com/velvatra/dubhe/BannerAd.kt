/*
 * A banner ad handle whose listener anyone can read but only this class can set.
 */
package com.velvatra.dubhe

import com.velvatra.lux.component.banner.LuxBanner

class BannerAd : IBannerAd {
    var listener: IBannerAd.AdInteractionListener? = null
        private set

    fun attachBanner(view: LuxBanner) {

    }

}
