/*
 * The banner load callback receives the ready IBannerAd, or gets the inherited onError.
 */
package com.velvatra.dubhe

interface BannerAdCallback : AdBaseCallback {
    fun onBannerLoaded(bannerAd: IBannerAd)
}
