package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeRewardUnit
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.adapter.provider.BaseItemProvider

/**
 * A page of the first recharge dialog's gears: one gear's room gifts in the gear's layout (whose root
 * is a [RechargeView]).
 */
class RechargeItemProvider(private val layoutId: Int, private val viewType: Int) : BaseItemProvider<MultiItemEntity>() {

    override fun getItemViewType(): Int = viewType

    override fun getLayoutId(): Int = layoutId

    override fun convert(helper: BaseViewHolder, data: MultiItemEntity?, position: Int) {
        val unit = data as? FirstRechargeRewardUnit ?: return
        (helper.itemView as? RechargeView)?.setGifts(unit.liveRewards)
    }
}
