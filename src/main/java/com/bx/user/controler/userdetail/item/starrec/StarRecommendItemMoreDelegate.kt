/*
 * Binds the trailing "more" row of the recommendation list. It ignores the item and the position
 * and only gives the view p0 an outlined background with 8dp corners and a 1dp stroke. convert
 * forwards to bindItem, so both entry points produce identical results. The row shows the same
 * styling wherever it appears in the list.
 */
package com.bx.user.controler.userdetail.item.starrec

import android.graphics.Color
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.model.starrec.StarRecommendVOWrapper
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dp

class StarRecommendItemMoreDelegate : ItemViewDelegate<StarRecommendVOWrapper<*>?> {

    override fun getLayoutId(): Int = R.layout.P

    override fun convert(holder: BaseViewHolder, item: StarRecommendVOWrapper<*>?, position: Int) {
        AppMethodBeat.i(15807)
        bindItem(holder, item, position)
        AppMethodBeat.o(15807)
    }

    fun bindItem(holder: BaseViewHolder, item: StarRecommendVOWrapper<*>?, position: Int) {
        AppMethodBeat.i(15806)
        holder.getView<View>(R.id.p0)?.let { moreView ->
            val shapeBuilder = LuxShapeBuilder().apply {
                corner(dp(8))
                stroke(dp(1), Color.parseColor("#EFF0F2"))
            }
            moreView.background = shapeBuilder.build()
        }
        AppMethodBeat.o(15806)
    }
}
