/*
 * Keeps the gift panel's tab list and the per-tab gift pages in cache objects held by Provider, so
 * the panel can reuse them later. refreshTabCache replaces the whole tab list, while
 * refreshGiftCache replaces only the pages of one tabId and keeps the other tabs. refreshAllCache
 * feeds both from GiftCacheInfo entries. The reads return the stored lists, and loadGiftCache
 * first clears the select flag in the pages it returns.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.liveroom.common.entity.GiftPanelGiftCache
import com.ixrovio.live.liveroom.common.entity.GiftPanelTabCache
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftCacheInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.velvatra.util.log.LogUtil

class LiveGiftPanelCacheSource {
    companion object {

        /**
         * @param tabList 缓存Tab
         *
         * 刷新Tab缓存
         */
        fun refreshTabCache(tabList: List<GiftTabInfo>) {
            AppMethodBeat.i(55147)
            LogUtil.i("[LiveGiftPanelCache][refreshTabCache] -> 刷新Tab缓存")
            // A mutable copy of the list is wrapped, so later changes to the caller's list do not
            // reach the stored one; each call provides a new GiftPanelTabCache.
            Provider.instance.provide(GiftPanelTabCache(tabList.toMutableList()))
            AppMethodBeat.o(55147)
        }

        /**
         * @param tabId  tab缓存标识
         * @param it 缓存礼物信息
         *
         * 刷新对应Tab下的礼物列表的缓存
         */
        fun refreshGiftCache(tabId: Int, it: List<List<GiftDetailInfo>>) {
            AppMethodBeat.i(55148)
            LogUtil.i("[LiveGiftPanelCache][refreshGiftCache] -> 刷新礼物缓存，tabId = $tabId")
            // Both the outer list and each page are copied into new mutable lists, but the
            // GiftDetailInfo objects are the caller's own, so changes to their fields show in the
            // cache.
            val pages = it.map { page -> page.toMutableList() }.toMutableList()
            val instance = Provider.instance.acquire(GiftPanelGiftCache::class.java) as? GiftPanelGiftCache
            // If a cache object already exists, only the entry for tabId is overwritten and the
            // other tabs' pages stay, and the object is provided again. Otherwise a new map
            // holding just this tab is provided.
            instance?.run {
                this.giftCache[tabId] = pages
                Provider.instance.provide(instance)
            } ?: Provider.instance.provide(GiftPanelGiftCache(hashMapOf(tabId to pages)))
            AppMethodBeat.o(55148)
        }


        /**
         * @return List<GiftTabInfo>
         *          如果为空，那就没有缓存，反之则有
         *
         * 获取Tab缓存
         */
        fun loadTabCache(): List<GiftTabInfo>? {
            AppMethodBeat.i(55149)
            LogUtil.i("[LiveGiftPanelCache][loadTabCache] -> 获取Tab缓存")
            val instance = Provider.instance.acquire(GiftPanelTabCache::class.java) as? GiftPanelTabCache
            AppMethodBeat.o(55149)
            return instance?.tabCache
        }

        /**
         * @param tabId Tab缓存标识
         * @return List<List<GiftDetailInfo>>?
         *          如果为空，那该Tab下没有礼物缓存，反之则有
         *
         * 根据Tab标识获取该Tab下的礼物列表
         */
        fun loadGiftCache(tabId: Int): List<List<GiftDetailInfo>>? {
            AppMethodBeat.i(55150)
            LogUtil.i("[LiveGiftPanelCache][loadGiftCache] -> 获取礼物缓存，tabId = $tabId")
            val instance = Provider.instance.acquire(GiftPanelGiftCache::class.java) as? GiftPanelGiftCache
            val giftCache = instance?.giftCache?.get(tabId)
            // This runs before returning, so the pages handed out have their selection reset. It
            // changes the cached GiftDetailInfo objects themselves, and a null lookup skips it.
            clearSelection(giftCache)
            AppMethodBeat.o(55150)
            return giftCache
        }

        private fun clearSelection(giftCache: List<List<GiftDetailInfo>>?) {
            AppMethodBeat.i(55151)
            // find stops at the first match, so each page clears only its first gift with select
            // true. For example, in a page with gifts 2 and 5 selected, gift 5 stays selected.
            giftCache?.forEach { giftDetailList ->
                giftDetailList.find {
                    it.select
                }?.run {
                    select = false
                }
            }
            AppMethodBeat.o(55151)
        }

        fun refreshAllCache(giftPanelCache: ArrayList<GiftCacheInfo>) {
            AppMethodBeat.i(55152)
            var tabInfoList = arrayListOf<GiftTabInfo>()
            // Every entry adds a tab in input order, even one that has no gifts.
            giftPanelCache.forEach { giftCacheInfo ->
                tabInfoList.add(GiftTabInfo(tabId = giftCacheInfo.tabId, tabName = giftCacheInfo.tabName, bottomBarType = giftCacheInfo.bottomBarType))
                // Tabs with a null or empty giftList get no gift-cache write, so any pages stored
                // earlier for that tabId remain.
                if (!giftCacheInfo.giftList.isNullOrEmpty()) {
                    refreshGiftCache(giftCacheInfo.tabId, LiveGiftDataSource.partition(giftCacheInfo.giftList.orEmpty()))
                }
            }
            // An empty input leaves the stored tab list as it was instead of storing an empty one.
            if (tabInfoList.isNotEmpty()) {
                refreshTabCache(tabInfoList)
            }
            AppMethodBeat.o(55152)
        }
    }
}
