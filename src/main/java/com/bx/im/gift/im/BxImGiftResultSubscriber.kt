/*
 * Handles the gift-list response for the interaction panel. It rebuilds the result's module list,
 * then feeds each module's gifts to the view model, skipping modules that have no tab id or are
 * the backpack. It then publishes the tab list and passes the modules to an IO-thread consumer
 * that downloads gift effects.
 */
package com.bx.im.gift.im

import com.bx.im.repository.model.BxImGiftResult
import com.elralix.net.lift.ResultSubscriber
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * <p> 互动内容本地Tab,礼物列表解析
 */
class BxImGiftResultSubscriber : ResultSubscriber<BxImGiftResult?>() {

    /**
     * Must be assigned before the subscriber is subscribed, because onSuccesses reads it.
     */
    lateinit var viewModel: BxImGiftViewModel


    override fun onSuccesses(model: BxImGiftResult?) {
        super.onSuccesses(model)
        if (model != null) {
            //重组礼物与模块列表
            model.rebuildModuleList()
            //更新Tab和礼物列表，默认选中礼物,过滤背包
            model.moduleList?.forEach {
                val tabId = it.tabId
                if (tabId.isNullOrEmpty() || it.isBackPack()) {
                    //过滤背包
                    return@forEach
                }
                viewModel.updateGiftList(it.tabId!!, it.giftList)
            }


            //更新Tab
            viewModel.tabListLiveData?.value = model.transformTabInfo()

            model.moduleList?.let { Single.just(it).subscribeOn(Schedulers.io()).subscribe(TradeGiftCacheConsumer) }
        }
    }


}
