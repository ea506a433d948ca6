/*
 * Keeps a list of OfflineItem configs and a cache of one ConfigResolver per key, meant for the
 * main thread. addItems merges configs by key into the list. preload and unregisterCallback look
 * items up in that list and attach or detach callbacks on the resolver. prepareItems works
 * directly on the items passed in and does not add them to the list.
 */
package com.velvatra.android.h5container.preload.download

import androidx.annotation.MainThread
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5ext.utils.H5LogUtil

internal class H5PreDownloadHelper {
    private val resolvers: MutableMap<String, ConfigResolver> = mutableMapOf()
    private var offlineItems = arrayListOf<OfflineItem>()

    /**
     * Updating the matching entry in place keeps one entry per key, and any holder of that object
     * reference sees the new fields.
     */
    private fun addOrUpdateItem(item: OfflineItem) {
        AppMethodBeat.i(7999);
        val remote = this.offlineItems.find { it.key == item.key }
        if (remote == null) {
            this.offlineItems.add(item)
        } else {
            remote.md5 = item.md5
            remote.downloadUrl = item.downloadUrl
            remote.downloadUrl2 = item.downloadUrl2
            remote.desc = item.desc
            remote.warmUp = item.warmUp
            remote.version = item.version
            // 版本变化 我就不管了 直接重置
        }
        AppMethodBeat.o(7999);
    }

    @MainThread
    fun addItems(items: ArrayList<OfflineItem>?) {
        AppMethodBeat.i(7998);
        items?.let { for (item in it) addOrUpdateItem(item) }
        AppMethodBeat.o(7998);
    }

    /**
     * Resolvers are created on first request and cached by key, never removed; a later item with
     * the same key gets the cached resolver, not one built from the new object.
     */
    private fun getResolver(item: OfflineItem?): ConfigResolver? {
        AppMethodBeat.i(8000);
        if (item == null) {
            AppMethodBeat.o(8000);
            return null
        }
        if (!item.isValid()) {
            AppMethodBeat.o(8000);
            return null
        }
        val key = item.key ?: ""
        var resolver = resolvers[key]
        if (resolver == null) {
            resolver = ConfigResolver(item)
            resolvers[key] = resolver
        }
        AppMethodBeat.o(8000);
        return resolver
    }

    @MainThread
    fun preload(key: String, preloadCallback: PreloadCallback) {
        AppMethodBeat.i(7996);
        val item = this.offlineItems.find { it.key == key }
        val resolver = getResolver(item)
        if (resolver == null) {
            H5LogUtil.logInfo("offline: $key, 离线 转 在线页面")
            preloadCallback.onFail()
        } else {
            resolver.addCallback(preloadCallback)
            resolver.load()
        }
        AppMethodBeat.o(7996);
    }

    /**
     * 对每个有效配置清理旧版本并开始加载
     */
    internal fun prepareItems(items: ArrayList<OfflineItem>?) {
        AppMethodBeat.i(7994);
        items?.let {
            for (item in it) {
                // Resolvers created here are cached, so a later preload for the same key reuses
                // them; old versions are cleared before load starts.
                getResolver(item)?.let {
                    // 老版本清理
                    it.clearOldVersions()
                    it.load()
                }
            }
        }
        AppMethodBeat.o(7994);
    }

    /**
     * This does nothing for unknown or invalid keys, and it may create and cache a resolver just
     * to remove a callback from it.
     */
    @MainThread
    fun unregisterCallback(key: String, preloadCallback: PreloadCallback) {
        AppMethodBeat.i(7997);
        val item = this.offlineItems.find { it.key == key }
        val resolver = getResolver(item)
        resolver?.removeCallback(preloadCallback)
        AppMethodBeat.o(7997);
    }

}
