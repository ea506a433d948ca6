/*
 * Binds one page type of a multi-type list. The layout id and view type come from the constructor,
 * so this one class serves each gear layout.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeRewardUnit
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.adapter.provider.BaseItemProvider

/**
 * One first-recharge gear page: its layout's [RechargeView] shows the gear's live rewards.
 */
class RechargeItemProvider(private val layoutId: Int, private val viewType: Int) : BaseItemProvider<MultiItemEntity>() {

    override fun getItemViewType(): Int = viewType

    override fun getLayoutId(): Int = layoutId

    /**
     * If the row's root is not a RechargeView, nothing is called; if the data is not a
     * FirstRechargeRewardUnit, setGifts receives null.
     */
    override fun convert(helper: BaseViewHolder, data: MultiItemEntity?, position: Int) {
        (helper.itemView as? RechargeView)?.setGifts((data as? FirstRechargeRewardUnit)?.liveRewards)
    }
}
