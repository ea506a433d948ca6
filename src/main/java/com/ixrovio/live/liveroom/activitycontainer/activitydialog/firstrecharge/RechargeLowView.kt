/*
 * Fills the base RechargeView's getters for the smallest layout: goods slots 1 and 4 and entry
 * slot 2, each found by id and cast with as?, so it is null when absent. Other slots keep the base
 * class's getter.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import android.content.Context
import android.util.AttributeSet
import com.ixrovio.live.R

/**
 * The lowest first-recharge gear (layout live_item_low_recharge): a gift, a decoration and an entry.
 */
class RechargeLowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RechargeView(context, attrs, defStyleAttr) {

    override fun getGoodsView1(): RechargeGoodsView? = findCachedView(R.id.goodsView1) as? RechargeGoodsView

    override fun getGoodsView4(): RechargeGoodsView? = findCachedView(R.id.goodsView4) as? RechargeGoodsView

    override fun getEnterView2(): RechargeEnterView? = findCachedView(R.id.enterView2) as? RechargeEnterView
}
