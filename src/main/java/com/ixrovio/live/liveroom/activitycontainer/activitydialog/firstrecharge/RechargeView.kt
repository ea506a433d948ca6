/*
 * Acts as a base for first-recharge layouts. Subclasses override the getters to return their own
 * goods and enter views, and setGifts sends each gift to the view for its gift type after passing
 * that view the current description color. Every getter returns null by default, so gifts whose
 * view a subclass does not supply are skipped.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeRewardGift
import com.mivomex.common.util.ResourceUtil

open class RechargeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RechargeViewType {

    /**
     * Created lazily by findCachedView; a failed lookup is stored as null, so that id is searched
     * again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    @ColorInt
    private var descColor: Int = ResourceUtil.getColor(R.color.live_A13603)
    init {
        AppMethodBeat.i(10464)
        // Lets child views draw outside this layout's bounds.
        clipChildren = false
        AppMethodBeat.o(10464)
    }

    open fun getGoodsView1(): RechargeGoodsView? {
        return null
    }
    open fun getGoodsView4(): RechargeGoodsView? {
        return null
    }
    open fun getGoodsView5(): RechargeGoodsView? {
        return null
    }
    open fun getGoodsView8(): RechargeGoodsView? {
        return null
    }
    open fun getEnterView2(): RechargeEnterView? {
        return null
    }
    open fun getEnterView3(): RechargeEnterView? {
        return null
    }

    open fun setGifts(gifts: List<FirstRechargeRewardGift>?) {
        AppMethodBeat.i(10460)
        // Example: a gift with giftType 5 is bound to getGoodsView5(). Types other than 1, 2, 3,
        // 4, 5 and 8 are ignored, and when two gifts share a type, both bind the same view and the
        // later one is applied last.
        gifts?.forEach { gift ->
            when (gift.giftType) {
                1 -> {
                    getGoodsView1()?.setDescColor(descColor)
                    getGoodsView1()?.bindGift(gift)
                }
                8 -> {
                    getGoodsView8()?.setDescColor(descColor)
                    getGoodsView8()?.bindGift(gift)
                }
                5 -> {
                    getGoodsView5()?.setDescColor(descColor)
                    getGoodsView5()?.bindGift(gift)
                }
                4 -> {
                    getGoodsView4()?.setDescColor(descColor)
                    getGoodsView4()?.bindGift(gift)
                }
                3 -> {
                    getEnterView3()?.setDescColor(descColor)
                    getEnterView3()?.bindGift(gift)
                }
                2 -> {
                    getEnterView2()?.setDescColor(descColor)
                    getEnterView2()?.bindGift(gift)
                }
                else -> {}
            }
        }
        AppMethodBeat.o(10460)
    }

    /**
     * The color is only stored here. It reaches the child views on the next setGifts call, so call
     * this first.
     */
    open fun setDescColor(@ColorInt color: Int) {
        this.descColor = color
    }

    open fun findCachedView(id: Int): View? {
        AppMethodBeat.i(10466)
        if (null == viewCache) {
            viewCache = hashMapOf()
        }
        var cachedView = viewCache?.get(id)
        if (null == cachedView) {
            val findViewById = findViewById<View>(id)
            viewCache?.put(id, findViewById)
            cachedView = findViewById
        }
        AppMethodBeat.o(10466)
        return cachedView
    }

}
