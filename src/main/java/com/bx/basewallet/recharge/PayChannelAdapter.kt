/*
 * Binds a pay-channel row on the recharge page using only the item's own fields: the icon through
 * YppImageLoader, the name, the desc, and the enable and selected flags. An enabled row shows its
 * desc and a checked or unchecked selector. A disabled row greys its name, hides the selector and
 * replaces the desc with an unavailable message. The exception is the "BALANCE" channel, whose
 * desc is hidden instead.
 */
package com.bx.basewallet.recharge

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bx.basewallet.R
import com.bx.basewallet.model.WalletPayChannel
import com.bx.core.common.YppImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class PayChannelAdapter : BaseQuickAdapter<WalletPayChannel, BaseViewHolder>(R.layout.wallet_item_recharge_pay_channel) {
    override fun convert(helper: BaseViewHolder, item: WalletPayChannel) {
        bindPayChannel(helper, item)
    }

    fun bindPayChannel(helper: BaseViewHolder, item: WalletPayChannel) {
        val channelRl = helper.getView<LinearLayout>(R.id.lLPayChannelRoot)
        //支付渠道图标
        val ivChannelIcon = helper.getView<ImageView>(R.id.iVPayIcon)
        YppImageLoader.getInstance().displayUrl(item.icon, ivChannelIcon)
        //支付渠道名称
        helper.setText(R.id.tVPayChannelName, item.name)
        //支付渠道文本
        helper.setText(R.id.tVPayChannelDesc, item.desc)
        //是否可用
        channelRl.isEnabled = item.enable

        //是否选中按钮
        val ivSelectState: ImageView = helper.getView(R.id.iVSelectState)
        // The desc has to be made visible again here, because a recycled holder may have been
        // hidden by the disabled branch.
        if (item.enable) {
            helper.setTextColor(R.id.tVPayChannelName, ContextCompat.getColor(mContext, R.color.wallet_text_normal))
            helper.setVisible(R.id.tVPayChannelDesc, true)
            ivSelectState.visibility = View.VISIBLE
            if (item.selected) {
                ivSelectState.setImageResource(R.drawable.wallet_ic_recharge_checked)
            } else {
                ivSelectState.setImageResource(R.drawable.wallet_ic_recharge_unchecked)
            }
        } else {
            helper.setTextColor(R.id.tVPayChannelName, ContextCompat.getColor(mContext, R.color.wallet_text_disabled))
            // A disabled BALANCE row hides its desc instead of showing the unavailable message.
            if (TextUtils.equals(item.payChannel, "BALANCE")) {
                helper.setVisible(R.id.tVPayChannelDesc, false)
            } else {
                helper.setVisible(R.id.tVPayChannelDesc, true)
                // This overwrites the item.desc text set earlier, so it must run after that
                // setText.
                helper.setText(R.id.tVPayChannelDesc, R.string.wallet_channel_unavailable)
            }
            ivSelectState.visibility = View.GONE
        }
    }
}
