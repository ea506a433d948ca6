/*
 * Keeps theme bubbles in a concurrent map keyed by theme id, ignoring null or empty ids on read
 * and write, and lets callers visit each cached bubble whose zipUrl matches a given one.
 */
package com.bx.im.resource.theme

import com.bx.im.repository.model.ThemeBubble
import java.util.concurrent.ConcurrentHashMap

/**
 * 主题气泡缓存，按主题id存取
 */
class IMThemeCache {

    private val bubbleCache: ConcurrentHashMap<String, ThemeBubble> by lazy {
        ConcurrentHashMap<String, ThemeBubble>(16)
    }

    fun getBubble(themeId: String?): ThemeBubble? {
        return if (themeId.isNullOrEmpty()) null else bubbleCache[themeId]
    }

    fun putBubble(bubble: ThemeBubble?) {
        if (bubble != null && !bubble.themeId.isNullOrEmpty()) {
            // A later bubble with the same id replaces the earlier one.
            bubbleCache.put(bubble.themeId!!, bubble)
        }
    }

    fun findBubblesByZipUrl(targetUrl: String?, onFindListener: (ThemeBubble) -> Unit) {
        if (bubbleCache.isNullOrEmpty()) return
        for ((_, value) in bubbleCache) {
            // Kotlin == makes a null targetUrl match bubbles whose zipUrl is also null.
            if (value.zipUrl == targetUrl) {
                onFindListener(value)
            }
        }
    }

}
