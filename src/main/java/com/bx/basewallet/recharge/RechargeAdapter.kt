/*
 * Binds recharge package tiles. Each tile shows the amount in a bold DIN font, the display price,
 * an optional badge icon, and a type icon chosen once from the constructor's RechargeType. The
 * item's selected flag becomes the view-selected state of the root, the amount and the price
 * together, so selectors in the layout can restyle the chosen tile.
 */
package com.bx.basewallet.recharge

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bx.basewallet.R
import com.bx.basewallet.model.RechargeListItem
import com.bx.basewallet.model.RechargeType
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxFonts
import com.velvatra.lux.utils.setTypeFace

class RechargeAdapter(rechargeType: RechargeType) : BaseQuickAdapter<RechargeListItem, BaseViewHolder>(R.layout.wallet_item_recharge) {

    /**
     * Defaults to the balance icon, and a RechargeType not matched below keeps this default.
     * Because it is a public var, a later assignment applies to rows bound after the change.
     */
    @DrawableRes
    var iconResId = R.drawable.wallet_ic_recharge_balance

    init {
        when (rechargeType) {
            RechargeType.DIAMOND_RECHARGE -> iconResId = R.drawable.wallet_ic_recharge_diamond
            RechargeType.BALANCE_RECHARGE -> iconResId = R.drawable.wallet_ic_recharge_balance
            RechargeType.STAR_DIAMOND_RECHARGE -> iconResId = R.drawable.wallet_ic_recharge_star_diamond
            else -> {
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: RechargeListItem) {
        bindRechargeItem(helper, item)
    }

    fun bindRechargeItem(helper: BaseViewHolder, item: RechargeListItem) {
        val rootView = helper.getView<LinearLayout>(R.id.lLRechargeItemRoot)
        val ivDiamond = helper.getView<ImageView>(R.id.iVRechargeType)
        ivDiamond.setImageResource(iconResId)
        val tvDiamondAmount = helper.getView<TextView>(R.id.tVAmount)
        val tvPrice = helper.getView<TextView>(R.id.tVPrice)
        val badgeIcon = helper.getView<YppImageView>(R.id.ivTag)
        tvDiamondAmount.text = item.amount
        tvDiamondAmount.setTypeFace(LuxFonts.DIN_ALTERNATE_BOLD)
        tvPrice.text = item.showPrice
        // An empty or null badge URL hides the badge; otherwise the badge is loaded and shown.
        if (TextUtils.isEmpty(item.badgeIconUrl)) {
            badgeIcon.visibility = View.GONE
        } else {
            badgeIcon.loadUrl(item.badgeIconUrl)
            badgeIcon.visibility = View.VISIBLE
        }
        // All three views get the selected flag at every bind, so a recycled tile loses any
        // earlier selection.
        rootView.isSelected = item.selected
        tvDiamondAmount.isSelected = item.selected
        tvPrice.isSelected = item.selected
    }
}
