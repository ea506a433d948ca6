/*
 * Keeps an in-memory map, shared across the process, from account id to a quick-reply shown flag.
 * Null or empty ids are ignored, and getCachedMap hands out the live map itself.
 */
package com.bx.im.authority

object ChatInfoCenter {

    private val cachedQuickReplyMap: MutableMap<String, Boolean> by lazy { mutableMapOf() }

    fun setQuickReplyShown(accountId: String?, show: Boolean) {
        if (accountId.isNullOrEmpty()) {
            return
        }
        cachedQuickReplyMap[accountId] = show
    }

    fun getCachedMap() = cachedQuickReplyMap
}
