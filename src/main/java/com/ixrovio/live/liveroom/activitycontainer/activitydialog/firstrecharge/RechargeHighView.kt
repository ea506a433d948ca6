/*
 * Fills the base RechargeView's slot getters for the high layout: four goods slots (1, 4, 5 and 8)
 * and two entry slots (2 and 3). Each getter looks its view up by id through findCachedView and
 * casts it with as?, so a missing view, or one of another type, yields null rather than a crash.
 * Slots not overridden here keep the base class's getter.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import android.content.Context
import android.util.AttributeSet
import com.ixrovio.live.R

/**
 * The highest first-recharge gears (layout live_item_high_recharge): every slot, the noble card too.
 */
class RechargeHighView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RechargeView(context, attrs, defStyleAttr) {

    override fun getGoodsView1(): RechargeGoodsView? = findCachedView(R.id.goodsView1) as? RechargeGoodsView

    override fun getGoodsView4(): RechargeGoodsView? = findCachedView(R.id.goodsView4) as? RechargeGoodsView

    override fun getGoodsView5(): RechargeGoodsView? = findCachedView(R.id.goodsView5) as? RechargeGoodsView

    /**
     * goodsView8 is the slot that only this gear fills; the middle gear stops at goodsView5.
     */
    override fun getGoodsView8(): RechargeGoodsView? = findCachedView(R.id.goodsView8) as? RechargeGoodsView

    override fun getEnterView2(): RechargeEnterView? = findCachedView(R.id.enterView2) as? RechargeEnterView

    override fun getEnterView3(): RechargeEnterView? = findCachedView(R.id.enterView3) as? RechargeEnterView
}
