/*
 * Initialises Soraka with the splash activity and two push activity class names, and gives it a
 * Saver backed by the BxBase cache from CacheManager.
 */
package com.bx.container.utils

import android.app.Application
import com.bx.container.splash.SplashActivity
import com.bx.soraka.Soraka
import com.bx.soraka.storage.Saver
import com.velvatra.android.amumu.cache2.CacheManager

object SorakaUtils {
    @JvmStatic
    fun initSoraka(application: Application) {
        Soraka.init(application, "110")
        Soraka.setActivityClassName(SplashActivity::class.java.name)
        Soraka.setActivities(
            listOf(
                "com.velvatra.getui.push.PushArrivalsActivity",
                "com.igexin.sdk.GActivity"
            )
        )
        Soraka.setSaver(object : Saver {
            override fun <T> put(key: String, value: T) {
                val cache = CacheManager.getInstance().getCache(0, "BxBase")
                // Only String values are stored; a value of any other type is dropped without
                // error.
                when (value) {
                    is String -> cache.putStringPref(key, value)
                }
            }

            override fun <T> get(key: String, defaultValue: T): T? {
                val cache = CacheManager.getInstance().getCache(0, "BxBase")
                // The runtime type of the default picks the branch, so a non-String default is
                // always returned unchanged; the unchecked cast to T relies on getString returning
                // a String.
                return when (defaultValue) {
                    is String -> cache.getString(key, defaultValue)
                    else -> defaultValue
                } as T
            }
        })

    }
}
