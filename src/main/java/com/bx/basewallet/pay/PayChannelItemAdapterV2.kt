/*
 * Binds a compact pay-channel row. A row shows as checked when its payChannel equals the adapter's
 * selectedChannel, not when item.selected is set. DIAMOND rows use a bundled drawable in place of
 * the icon URL and show a balance hint built from balanceText. Both fields are read at bind time,
 * so the list has to be bound again after they change.
 */
package com.bx.basewallet.pay

import com.bx.basewallet.R
import com.bx.basewallet.model.WalletPayChannel
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class PayChannelItemAdapterV2 : BaseQuickAdapter<WalletPayChannel, BaseViewHolder>(R.layout.wallet_item_pay_channel_v2) {

    companion object {}

    var selectedChannel: String? = null
    var balanceText: String? = null

    override fun convert(helper: BaseViewHolder, item: WalletPayChannel) {
        bindChannelItemV2(helper, item)
    }

    fun bindChannelItemV2(helper: BaseViewHolder, item: WalletPayChannel) {
        // The check compares channel strings, so a null selectedChannel matches an item whose
        // payChannel is also null.
        if (selectedChannel == item.payChannel) {
            helper.setImageResource(R.id.ivChannelSelect, R.drawable.wallet_ic_checked)
        } else {
            helper.setImageResource(R.id.ivChannelSelect, R.drawable.wallet_ic_unchecked)
        }
        //支付渠道图标
        if (item.payChannel == "DIAMOND") {
            helper.getView<YppImageView>(R.id.ivChannelLogo).loadResource(R.drawable.wallet_ic_diamond_channel)
        } else {
            helper.getView<YppImageView>(R.id.ivChannelLogo).loadUrl(item.icon)
        }
        //支付渠道名称
        helper.setText(R.id.tvChannelTitle, item.name)
        //钻石余额
        helper.setText(R.id.tvChannelBalanceHint, "余额：$balanceText")
        // The hint text is written on every row but made visible only for the DIAMOND channel.
        helper.setVisible(R.id.tvChannelBalanceHint, item.payChannel == "DIAMOND")
    }
}
