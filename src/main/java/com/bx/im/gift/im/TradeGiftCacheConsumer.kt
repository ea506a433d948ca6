/*
 * Downloads gift effects for the gift list of each trade tab module it receives. It runs on
 * whatever thread its Single subscribes on, which BxImGiftResultSubscriber sets to IO.
 */
package com.bx.im.gift.im

import com.bx.im.gift.EffectManager
import com.bx.im.repository.model.TradeGiftTableInfo
import io.reactivex.functions.Consumer

/**
 * <p> TradeGiftCacheConsumer 交易Tab缓存
 */
object TradeGiftCacheConsumer : Consumer<List<TradeGiftTableInfo>> {
    /**
     * 详细说明：耗时请求在IO线程
     */
    @Throws(Exception::class)
    override fun accept(tabInfoList: List<TradeGiftTableInfo>) {

        cacheEffects(tabInfoList)
    }

    /*---------------缓存礼物特效---------------*/
    private fun cacheEffects(tabInfoList: List<TradeGiftTableInfo>) {
        tabInfoList.forEach {
            EffectManager.downloadGifts(it.giftList)
        }
    }
}
