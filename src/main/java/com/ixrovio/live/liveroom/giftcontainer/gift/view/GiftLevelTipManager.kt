/*
 * Caches GiftLevel ranking data for each gift id and sends it to one observer, the GiftLevelView
 * inflated from a ViewStub. Until bindLevelStub runs, showLevel only records the current gift and
 * fetches data with nobody to notify. showLevel serves cached data at once or starts a network
 * query. A result reaches the view only if its gift is still the current one.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.view.ViewStub
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveGiftDataSource
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftLevel
import io.reactivex.disposables.CompositeDisposable

class GiftLevelTipManager {

    /** 观察者  */
    interface GiftLevelObserver {
        fun onLevelChanged(level: GiftLevel)
    }

    /** 礼物榜单的view  */
    private var levelView: GiftLevelView? = null

    /** 榜单数据  */
    private val levels = mutableMapOf<Int, GiftLevel>()

    /** 榜单数据观察者  */
    private var observer: GiftLevelObserver? = null

    private val disposables = CompositeDisposable()

    /** 当前展示的礼物id  */
    private var currentGiftId: Int? = null

    private fun setLevelView(levelView: GiftLevelView) {
        // The inflated view itself becomes the observer.
        observer = levelView
    }

    /** 绑定榜单view  */
    fun bindLevelStub(levelStub: ViewStub) {
        if (levelView == null) {
            // Guarded by the null check because a ViewStub can be inflated only once.
            levelView = levelStub.inflate() as GiftLevelView
            levelView?.let { setLevelView(it) }
        }
    }

    /** 展示榜单数据  */
    fun showLevel(giftId: Int, channelId: Int) {
        currentGiftId = giftId
        levelView?.show()
        if (levels.containsKey(giftId)) {
            showCachedLevel(giftId)
        } else {
            // A second showLevel for the same gift before the reply arrives starts another query.
            net(giftId, channelId)
        }
    }

    /** 从网络获取榜单数据  */
    private fun net(giftId: Int, channelId: Int) {
        LiveGiftDataSource.queryGiftLevelInfo(giftId, channelId) { level ->
            levels[giftId] = level
            // A reply for a gift the user has moved away from is cached but not shown.
            if (giftId == currentGiftId) {
                observer?.onLevelChanged(level)
            }
        }.addTo(disposables)
    }

    /** 展示缓存的榜单数据  */
    private fun showCachedLevel(giftId: Int) {
        val level = levels[giftId]
        level?.let { observer?.onLevelChanged(it) }
    }

    /** 收起礼物榜单数据   */
    fun hideLevel() {
        levelView?.hide()
    }

    /** 更新默认榜单数据  */
    fun updateLevel(giftId: Int, giftLevel: GiftLevel) {
        // Only gifts already in the cache are replaced. Updates for unknown ids are ignored.
        if (levels.containsKey(giftId)) {
            levels[giftId] = giftLevel
            if (giftId == currentGiftId) {
                observer?.onLevelChanged(giftLevel)
            }
        }
    }

    /** 手动清空礼物榜单数据  */
    fun clearLevels() {
        // After this call, the next showLevel for any gift queries the network again.
        levels.clear()
    }
}
