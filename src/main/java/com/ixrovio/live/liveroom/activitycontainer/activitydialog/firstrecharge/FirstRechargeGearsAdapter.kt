/*
 * Recycler adapter that shows recharge gear items. Each item gets one of three layouts, chosen by
 * its itemType: 0 is low, 1 is middle and 2 is high. All three types use RechargeItemProvider and
 * differ only in the layout resource.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import com.ixrovio.live.R
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.MultipleItemRvAdapter
import com.velvatra.adapter.entity.MultiItemEntity

class FirstRechargeGearsAdapter : MultipleItemRvAdapter<MultiItemEntity, BaseViewHolder>(null) {

    init {
        finishInitialize()
    }
    override fun registerItemProvider() {
        providerDelegate.registerProvider(RechargeItemProvider(R.layout.live_item_low_recharge, ITEM_TYPE_LOW_RECHARGE))
        providerDelegate.registerProvider(RechargeItemProvider(R.layout.live_item_middle_recharge, ITEM_TYPE_MIDDLE_RECHARGE))
        providerDelegate.registerProvider(RechargeItemProvider(R.layout.live_item_high_recharge, ITEM_TYPE_HIGH_RECHARGE))

    }
    companion object {
        const val ITEM_TYPE_LOW_RECHARGE = 0
        const val ITEM_TYPE_MIDDLE_RECHARGE = 1
        const val ITEM_TYPE_HIGH_RECHARGE = 2
    }

    /**
     * The itemType is passed through unchanged, so every item must carry one of the three
     * registered type constants.
     */
    override fun getViewType(entity: MultiItemEntity): Int {
        return entity.itemType
    }
}
