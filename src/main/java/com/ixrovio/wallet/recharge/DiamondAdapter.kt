/*
 * Binds each AbstractDiamondInfo into one row of the diamond recharge list, showing the diamond
 * count, the price, a first-recharge badge and the selected state. Every view is reset on each
 * bind, because rows are recycled and a value left over from an earlier item would otherwise stay
 * visible.
 */
package com.ixrovio.wallet.recharge

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.wallet.R
import com.ixrovio.wallet.data.response.AbstractDiamondInfo
import com.ixrovio.wallet.utils.WalletStrUtils
import com.mivomex.common.util.CommonUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.LuxIconFont

class DiamondAdapter : BaseQuickAdapter<AbstractDiamondInfo, BaseViewHolder>(R.layout.wallet_item_diamond) {

    override fun convert(helper: BaseViewHolder, item: AbstractDiamondInfo) {
        // AppMethodBeat.i and AppMethodBeat.o take the same id and bracket the method body for
        // tracing, so any new exit path must also call o.
        AppMethodBeat.i(42117)
        val rlRecharge = helper.getView<View>(R.id.rlRecharge)
        val tvYrLiveDiamond = helper.getView<LuxIconFont>(R.id.tvYrLiveDiamond)
        val tvAmount = helper.getView<TextView>(R.id.tvAmount)
        val ivRechargeIcon = helper.getView<ImageView>(R.id.ivRechargeIcon)
        val ivSelected = helper.getView<ImageView>(R.id.ivSelected)
        helper.getView<ImageView>(R.id.ivFirstTips).setImageResource(R.drawable.wallet_first_recharge_icon_blue)
        // Both badges are set on every bind, not only when they are true, so that a recycled row
        // does not keep the badge of its previous item.
        helper.setVisible(R.id.ivFirstTips, item.isFirstTips)
        helper.setVisible(R.id.ivSelected, item.isSelect)
        tvYrLiveDiamond.text = WalletStrUtils.formatNumber(item.amount)
        tvYrLiveDiamond.setFont(R.font.lux_din_alternate_bold)
        tvAmount.text = "\u00A5${WalletStrUtils.formatNumber(CommonUtils.fen2yuan(item.price.toDouble()))}"
        ivRechargeIcon.setImageResource(R.drawable.wallet_icon_blue_diamond)
        ivSelected.setImageResource(R.drawable.wallet_label_select_blue)

        // The background is a selector drawable, and the next line picks its state, so the
        // highlight follows item.isSelect rather than the view's own state.
        rlRecharge.setBackgroundResource(R.drawable.wallet_selector_recharge_diamond)
        rlRecharge.isSelected = item.isSelect
        AppMethodBeat.o(42117)
    }
}
