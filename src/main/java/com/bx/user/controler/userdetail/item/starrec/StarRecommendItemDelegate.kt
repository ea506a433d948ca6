/*
 * Binds one recommendation row. When the wrapper's data is a StarRecommendItemVO, it fills the
 * avatar, nickname, category tag and price, gives the status dot a rounded background, and shows
 * or hides the container from the online flag. For any other data the row's views are left
 * untouched. The price comes from selectPrice, which prefers realPrice over originPrice. convert
 * only forwards to bindItem, so both entry points give the same result.
 */
package com.bx.user.controler.userdetail.item.starrec

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.model.PriceModel
import com.bx.user.net.model.starrec.StarRecommendVO
import com.bx.user.net.model.starrec.StarRecommendVOWrapper
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.lux.utils.LuxFonts
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.setTypeFace
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.setVisible

class StarRecommendItemDelegate : ItemViewDelegate<StarRecommendVOWrapper<*>?> {
    override fun getLayoutId(): Int = R.layout.O

    override fun convert(holder: BaseViewHolder, item: StarRecommendVOWrapper<*>?, position: Int) {
        AppMethodBeat.i(15804)
        bindItem(holder, item, position)
        AppMethodBeat.o(15804)
    }

    fun bindItem(holder: BaseViewHolder, item: StarRecommendVOWrapper<*>?, position: Int) {
        AppMethodBeat.i(15802)
        // The safe cast gives null for a null wrapper or any other data type, and the whole let
        // block is then skipped, so no view is reset.
        val starRecItem = item?.data as? StarRecommendVO.StarRecommendItemVO
        starRecItem?.let {
            holder.getView<YppImageView>(R.id.t1)?.loadUrl(it.avatar)
            holder.getView<TextView>(R.id.R4)?.setText(it.nickname)
            holder.getView<TextView>(R.id.L4)?.let { catView ->
                catView.setText(it.catName)
                // The category tag gets a fresh solid background with 8dp corners each time the
                // row binds.
                val shapeBuilder = LuxShapeBuilder().apply {
                    solid(resColor(R.color.l))
                    corner(dp(8))
                }
                catView.background = shapeBuilder.build()
            }
            holder.getView<TextView>(R.id.U4)?.let { priceView ->
                priceView.setTypeFace(LuxFonts.DIN_ALTERNATE_BOLD)
                // selectPrice is called separately for the amount and the unit views; both calls
                // read the same priceModel, so they return the same Price.
                val price = selectPrice(it)
                priceView.setText(price?.amount)
            }
            holder.getView<TextView>(R.id.a5)?.let { priceUnitView ->
                val price = selectPrice(it)
                priceUnitView.setText(price?.unit)
            }
            holder.getView<View>(R.id.V2)?.let { statusView ->
                val shapeBuilder = LuxShapeBuilder().apply {
                    // A fixed colour and 2dp corners are applied, independent of the item's data.
                    solid(Color.parseColor("#1DD36D"))
                    corner(dp(2))
                }
                statusView.background = shapeBuilder.build()
            }
            // Visibility follows it.online; the block gives the container a solid background with
            // 7dp corners.
            holder.getView<LinearLayout>(R.id.W2)?.setVisible(it.online) { container ->
                AppMethodBeat.i(15798)
                val shapeBuilder = LuxShapeBuilder().apply {
                    solid(resColor(R.color.q))
                    corner(dp(7))
                }
                container.background = shapeBuilder.build()
                AppMethodBeat.o(15798)
            }
        }
        AppMethodBeat.o(15802)
    }

    /**
     * Returns realPrice when it is non-null, otherwise originPrice, and null when priceModel
     * itself is null. For example, a model with realPrice null and originPrice set yields
     * originPrice, so the amount and unit views then show the original price.
     */
    fun selectPrice(data: StarRecommendVO.StarRecommendItemVO): PriceModel.Price? {
        AppMethodBeat.i(15801)
        data.priceModel?.let { priceModel ->
            AppMethodBeat.o(15801)
            return priceModel.realPrice ?: priceModel.originPrice

        }
        AppMethodBeat.o(15801)
        return null
    }
}
