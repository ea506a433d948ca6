/*
 * Compound price row that inflates its layout into itself and shows a current price split into
 * amount and unit, a struck-through original price, a VIP price and an optional icon. Each
 * updatePrices call first hides every child and then shows only those whose input is non-blank, so
 * it fully replaces the previous state; setupPrice funnels into it with only the icon supplied.
 */
package com.bx.deal.business.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.deal.business.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dp

class PriceView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    var lyPrice: View? = null
    var currentPrice: TextView? = null
    var unit: TextView? = null
    var originPrice: TextView? = null
    var vipPriceView: VipPriceView? = null
    var priceTag : YppImageView? = null
    var tvNewFreePrice : YppImageView? = null

    init {
        // Because attachToRoot is true, inflate returns this view itself, so the lookups below
        // search the freshly inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_price, this, true)
        currentPrice = view.findViewById(R.id.tv_price)
        vipPriceView = view.findViewById(R.id.vpv_price)
        originPrice = view.findViewById(R.id.tv_origin_price)
        priceTag = view.findViewById(R.id.iv_price)
        unit = view.findViewById(R.id.tv_unit)
        gravity = Gravity.BOTTOM
        minimumHeight = 16.dp
    }

    /**
     * 根据传入的价格设置各价格控件的显示；有VIP价格时不显示价格图标
     * @param currentPriceStr 当前价格（带单位），为空时隐藏整个控件
     */
    @JvmOverloads
    fun updatePrices(currentPriceStr: String? = "",
                     originPriceStr: String? = "",
                     sVipPriceStr: String? = "",
                     priceIcon: String?,
    )
    {
        // A blank current price hides the whole row even when other prices are given.
        this.visibility = if (currentPriceStr.isNullOrBlank()) View.GONE else View.VISIBLE

        currentPrice?.visibility = View.GONE
        unit?.visibility = View.GONE
        originPrice?.visibility = View.GONE
        vipPriceView?.visibility = View.GONE
        priceTag?.visibility = View.GONE

        if (!currentPriceStr.isNullOrBlank()) {
            currentPrice?.visibility = View.VISIBLE
            unit?.visibility = View.VISIBLE
            // Splits at the first 币: "99币" shows "99" and "币"; text without it fills the amount
            // and clears the unit.
            setPriceText(currentPrice, unit, currentPriceStr)
        }

        if (!originPriceStr.isNullOrBlank()) {
            originPrice?.visibility = View.VISIBLE
            originPrice?.text = originPriceStr
            // ORs the strike-through flag into the existing paint flags; nothing here ever clears
            // it.
            originPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        }

        if(!sVipPriceStr.isNullOrBlank()){
            vipPriceView?.visibility = View.VISIBLE
            vipPriceView?.setPrice(sVipPriceStr)
        }

        // The icon appears only when there is no VIP price, so a VIP price always takes its place.
        if (!priceIcon.isNullOrBlank() && sVipPriceStr.isNullOrBlank()) {
            priceTag?.visibility = View.VISIBLE
            priceTag?.loadUrl(priceIcon)
        }else {
            priceTag?.visibility = View.GONE
        }
    }

    // 只传入价格图标，其余价格取默认的空字符串
    @JvmOverloads
    fun setupPrice(originPriceFromServer: String?) {
        // The other three prices keep their blank defaults, so updatePrices sets this whole view
        // to GONE.
        updatePrices(priceIcon = originPriceFromServer)
    }
}
