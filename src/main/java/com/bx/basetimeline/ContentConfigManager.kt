/*
 * Holds one content config in memory and in the "BxBase" cache under a fixed key. cacheConfig
 * writes to both places. getConfig reads memory first and falls back to the cache.
 * applyPublishDuration passes the config's video duration to the ImagePicker singleton.
 */
package com.bx.basetimeline

import com.bx.basetimeline.repository.model.ContentBaseConfig
import com.bx.imagepicker.imagepick.ImagePicker
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.amumu.cache2.CacheManager

import kotlin.jvm.JvmStatic

object ContentConfigManager {

    private var cachedConfig: ContentBaseConfig? = null

    @JvmStatic
    fun loadCachedConfig(): ContentBaseConfig? {
        AppMethodBeat.i(18131)
        val manager = CacheManager.getInstance().getCache(1, "BxBase")
        val config = manager.getObject("content_base_config", ContentBaseConfig::class.java)
        AppMethodBeat.o(18131)
        return config
    }

    fun getConfig(): ContentBaseConfig? {
        AppMethodBeat.i(18124)
        // While memory is null, each call reads the cache again, because the loaded value is never
        // stored in cachedConfig.
        val c = cachedConfig ?: loadCachedConfig()
        AppMethodBeat.o(18124)
        return c
    }

    fun getVideoPublishDuration(): Int? {
        AppMethodBeat.i(18135)
        val number = getConfig()?.videoPublishDuration
        AppMethodBeat.o(18135)
        return number
    }

    fun cacheConfig(config: ContentBaseConfig?) {
        AppMethodBeat.i(18130)
        // A null config clears the copy in memory, so later reads go back to the cache.
        cachedConfig = config

        val manager = CacheManager.getInstance().getCache(1, "BxBase")
        manager.putObject("content_base_config", config)

        AppMethodBeat.o(18130)
    }

    fun applyPublishDuration() {
        AppMethodBeat.i(18137)
        val number = getVideoPublishDuration()

        // Nothing happens when there is no config or no duration.
        number?.let {
            val mode: ImagePicker = ImagePicker.getInstance()
            val duration = number.toInt()
            mode.setVideoDuration(duration)
        }
        AppMethodBeat.o(18137)
    }
}
