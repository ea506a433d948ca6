/*
 * Entry point for splash ads: it checks the slot, then passes loading, resource preloading, cache
 * checks and cache clearing to a new SplashAdHelper on each call. It also sends click and exposure
 * tracking events.
 */
package com.velvatra.dubhe

import com.velvatra.tracker.YppTracker
import io.reactivex.Observable

object AdManager {

    fun loadSplashAd(adSlot: AdSlot?, splashAdCallback: SplashAdCallback) {
        "loadSplashAd $adSlot".log()
        // A null slot is reported through onError and no helper is created.
        if (adSlot == null) {
            "loadSplashAd adSlot is null".log()
            AdErrorCode.AdSlotNull.apply {
                splashAdCallback.onError(code, "$message adSlot：$adSlot")
            }
            return
        }
        SplashAdHelper().loadSplashAd(adSlot, splashAdCallback)
    }

    fun showSplashAd(adSlot: AdSlot) {
        SplashAdHelper().preloadAdResource(adSlot)
    }

    //判断是否有可用的开屏
    fun prepareSplashAd(placeKey: String): Observable<Boolean> {
        return SplashAdHelper().checkCacheAsync(placeKey)
    }

    //清理缓存
    fun clearSplashAd(placeKey: String) {
        SplashAdHelper().clearUsedCache(placeKey)
    }

    fun getVersion(): String {
        return "1.0.0"
    }

    //数据相关

    fun trackAdClick(ubt: String?) {
        // A null ubt still sends the event, just with an empty parameter map.
        YppTracker.trackClickWithParams("ElementId-9D26F635", "PageId-DB3D9D7D", if (ubt != null) hashMapOf("ubt" to ubt) else hashMapOf())
    }

    fun trackAdExposure(ubt: String?) {
        YppTracker.trackClickWithParams("ElementId-649C5BH5", "PageId-DB3D9D7D", if (ubt != null) hashMapOf("ubt" to ubt) else hashMapOf())
    }

}
