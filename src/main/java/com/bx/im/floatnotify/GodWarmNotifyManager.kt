/*
 * Holds the current GodWarmBean and decides when to show its GodWarmWindow. updateBean stores the
 * bean, persists it, then calls checkAndShow. CachedBeanConsumer reaches the same check with a
 * bean restored from cache. Showing clears the cache, so a restored bean is not shown again.
 */
package com.bx.im.floatnotify

import android.app.Activity
import com.bx.im.model.GodWarmBean
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.util.app.AppLifecycleManager

object GodWarmNotifyManager {
    var currentBean: GodWarmBean? = null
    private var cacheKey = "order_god_heart_warming"

    //页面白名单
    val activityWhitelist = listOf("com.bx.container.main.MainActivity")
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
     */
    private var oneDayMillis = 24 * 60 * 60 * 1000
    fun updateBean(bean: GodWarmBean?) {
        AppMethodBeat.i(46415)
        currentBean = bean
        saveCache()
        checkAndShow()
        AppMethodBeat.o(46415)
    }

    fun checkAndShow() {
        AppMethodBeat.i(46417)
        if (currentBean == null) {
            AppMethodBeat.o(46417)
            return
        }

        val nowTime = System.currentTimeMillis()
        // A bean more than one day past its startTime is dropped from storage. For example,
        // startTime T and now T + 25 h clears it. currentBean itself stays set.
        if (currentBean?.startTime != null
                && nowTime > currentBean?.startTime!! + oneDayMillis) {
            clearCache()
            AppMethodBeat.o(46417)
            return
        }

        // The bean shows only while startTime ≤ now ≤ endTime. A missing bound blocks it without
        // clearing it.
        if (currentBean?.startTime == null
                || currentBean?.endTime == null
                || currentBean?.startTime!! > nowTime
                || currentBean?.endTime!! < nowTime) {
            AppMethodBeat.o(46417)
            return
        }
        // The window is not shown while an order float view or a GameMessageWindow is already on
        // screen, or while the app is in the background.
        if (OrderNotifyManager.orderNotifyFloatView is OrderNotifyFloatView) {
            AppMethodBeat.o(46417)
            return
        }

        if (IMNotifyManager.getInstance().currentWindow is GameMessageWindow) {
            AppMethodBeat.o(46417)
            return
        }
        if (!AppLifecycleManager.getInstance().isForeground) {
            AppMethodBeat.o(46417)
            return
        }
        val currentActivity = AppLifecycleManager.getInstance().currentActivity
        if (currentActivity != null) {
            val name: String = currentActivity.javaClass.name
            // Only the activity classes listed in activityWhitelist may host the window.
            if (activityWhitelist.contains(name)) {
                showWindow(currentActivity)
            }
        }
        AppMethodBeat.o(46417)
    }

    fun clearCache() {
        AppMethodBeat.i(46420)
        SPCacheService.getInstance().remove(cacheKey)
        AppMethodBeat.o(46420)
    }

    fun saveCache() {
        AppMethodBeat.i(46419)
        if (currentBean != null) {
            SPCacheService.getInstance().put(cacheKey, currentBean!!)
        }
        AppMethodBeat.o(46419)
    }

    fun showWindow(activity: Activity) {
        AppMethodBeat.i(46418)
        currentBean?.apply {
            GodWarmWindow(activity).showWindow(activity, this)
            // The cache is cleared after showing, but currentBean is kept.
            clearCache()
        }
        AppMethodBeat.o(46418)
    }
}
