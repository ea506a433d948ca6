package com.velvatra.android.kael.manager

import com.velvatra.android.amumu.cache2.CacheManager
import com.velvatra.android.amumu.cache2.CacheService

/**
 * Where the tab configurations are kept: the amumu file cache's "kael" folder in the app's files.
 */
object KaelCacheManager {

    fun getCacheService(): CacheService = CacheManager.getInstance().getCache(0, "AmumuCache", "kael")
}
