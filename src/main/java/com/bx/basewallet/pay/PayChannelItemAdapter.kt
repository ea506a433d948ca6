/*
 * Binds one row of a list of pay channels. convert hands each row to bindChannelItem, which looks
 * up the row's views and passes them to updateIcon, updateNameAndDesc, updateBalanceText and
 * updateNotice. Those helpers read shared adapter fields (active, balance, notice, showBalance,
 * altSelectIcon, suppressNotice) together with the item's own enable and selected flags. A change
 * to a field reaches the rows only when the list is bound again. Rows whose payChannel is
 * "DIAMOND" show a balance line and the adapter-level notice, while other channels show a fixed
 * unavailable message when they can't be used.
 */
package com.bx.basewallet.pay

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bx.basewallet.R
import com.bx.basewallet.model.WalletPayChannel
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ConvertUtils
import java.text.NumberFormat

/**
 * referenceOrder only hides the full balance text shown when showBalance is true; the brief
 * balance variant ignores it.
 */
class PayChannelItemAdapter(val referenceOrder: Boolean = false) : BaseQuickAdapter<WalletPayChannel, BaseViewHolder>(R.layout.wallet_item_pay_channel) {
    var balance: String? = null
    /**
     * Notice text for a usable DIAMOND row when suppressNotice is false; while it is shown, it
     * takes the place of the select-state icon.
     */
    var notice: String? = null
    /**
     * Combined with each item's enable flag, so setting it to false greys out every row at the
     * next bind.
     */
    var active: Boolean = true
    var showBalance: Boolean = true
    var altSelectIcon = true
    var suppressNotice = false

    override fun convert(helper: BaseViewHolder, item: WalletPayChannel) {
        bindChannelItem(helper, item)
    }

    fun bindChannelItem(helper: BaseViewHolder, item: WalletPayChannel) {
        val channelRl = helper.getView<RelativeLayout>(R.id.rLRoot)
        val ivChannelIcon = helper.getView<YppImageView>(R.id.ivChannelIcon)
        val tvChannelName = helper.getView<TextView>(R.id.tvChannelName)
        val tvDesc = helper.getView<TextView>(R.id.tvDesc)
        val tvChannelNotice = helper.getView<TextView>(R.id.tvChannelNotice)
        val ivSelectState = helper.getView<ImageView>(R.id.ivSelectState)
        val tvChannelBalance = helper.getView<TextView>(R.id.tvChannelBalance)

        //支付渠道是否可用
        channelRl.isEnabled = item.enable && active
        //支付渠道图标
        updateIcon(ivChannelIcon, item)
        //支付渠道名称
        updateNameAndDesc(tvChannelName, tvDesc, item)
        //是否钻石支付渠道，钻石支付渠道特殊处理
        val isDiamondChannel: Boolean = TextUtils.equals(item.payChannel, "DIAMOND")
        //更新余额显示
        updateBalanceText(tvChannelBalance, isDiamondChannel, item)
        //更新提示信息
        helper.addOnClickListener(R.id.tvChannelNotice)
        // isDiamondChannel has to be computed before this call, and the notice view was registered
        // for child clicks just above, so the host can react to taps on the notice.
        updateNotice(tvChannelNotice, ivSelectState, item, isDiamondChannel)
    }

    /**
     * 更新余额文本，只有钻石充值渠道显示余额
     */
    fun updateBalanceText(tvChannelBalance: TextView, isDiamondChannel: Boolean, item: WalletPayChannel) {
        // Only the DIAMOND row can show the balance view; every other channel hides it.
        if (isDiamondChannel) {
            // Uses the default-locale format, so in an English locale a balance of "1234.567" is
            // shown as "1,234.57".
            val decimalFormat = NumberFormat.getInstance()
            decimalFormat.maximumFractionDigits = 2
            if (showBalance) {
                // The text is still set below even when referenceOrder hides the view.
                if (referenceOrder) {
                    tvChannelBalance.visibility = View.GONE
                } else {
                    tvChannelBalance.visibility = View.VISIBLE
                }
                tvChannelBalance.text = tvChannelBalance.context.getString(R.string.wallet_diamond_balance, decimalFormat.format(ConvertUtils.toDouble(balance)))
            } else {
                // In the brief form the balance is always visible, whatever referenceOrder is.
                tvChannelBalance.visibility = View.VISIBLE
                tvChannelBalance.text = tvChannelBalance.context.getString(R.string.wallet_diamond_balance_brief, decimalFormat.format(ConvertUtils.toDouble(balance)))
            }
            // Colour choice: normal for the full form and balance colour for the brief form when
            // the row is usable, and the disabled colour when the adapter or the item is inactive.
            if (active && item.enable) {
                if (showBalance) {
                    tvChannelBalance.setTextColor(ContextCompat.getColor(mContext, R.color.wallet_text_normal))
                } else {
                    tvChannelBalance.setTextColor(ContextCompat.getColor(mContext, R.color.wallet_text_balance))
                }
            } else {
                tvChannelBalance.setTextColor(ContextCompat.getColor(mContext, R.color.wallet_text_disabled))
            }
        } else {
            tvChannelBalance.visibility = View.GONE
        }
    }

    /**
     * 更新支付渠道图标
     */
    fun updateIcon(ivChannelIcon: YppImageView, item: WalletPayChannel) {
        // An unusable row dims the icon to half opacity, and the icon URL is loaded in both cases.
        if (active && item.enable) {
            ivChannelIcon.alpha = 1f
        } else {
            ivChannelIcon.alpha = 0.5f
        }
        ivChannelIcon.loadUrl(item.icon)
    }

    /**
     * 更新渠道支付名称，渠道名称下的文本
     */
    fun updateNameAndDesc(tvChannelName: TextView, tvDesc: TextView, item: WalletPayChannel) {
        tvChannelName.text = item.name
        // Disabled rows keep their description but fade it to half alpha.
        if (active && item.enable) {
            tvChannelName.setTextColor(ContextCompat.getColor(mContext, R.color.wallet_text_normal))
            tvDesc.alpha = 1f
        } else {
            tvChannelName.setTextColor(ContextCompat.getColor(mContext, R.color.wallet_text_disabled))
            tvDesc.alpha = 0.5f
        }
        // A null or empty desc hides the view, and the text is only written when the view is
        // visible.
        if (TextUtils.isEmpty(item.desc)) {
            tvDesc.visibility = View.GONE
        } else {
            tvDesc.visibility = View.VISIBLE
            tvDesc.text = item.desc
        }
    }

    /**
     * 更新渠道支付Notice及选中状态，Notice显示不可用原因
     */
    fun updateNotice(tvChannelNotice: TextView, ivSelectState: ImageView, item: WalletPayChannel, isDiamondChannel: Boolean) {
        // The defaults give a hidden notice and a hidden selector; the branches below switch them
        // on.
        var showNotice = false
        var enableSelect = false
        var showSelectState = false
        var color = 0
        var channelNotice: String? = null
        // 16dp for DIAMOND and 15dp for other channels, applied only when the notice is shown.
        val textSize = if (isDiamondChannel) 16f else 15f
        if (isDiamondChannel) {
            // A disabled DIAMOND row only sets the colour, and showNotice and showSelectState stay
            // false, so both the notice and the selector are hidden.
            if (!active || !item.enable) {
                color = ContextCompat.getColor(mContext, R.color.wallet_text_disabled)
            } else {
                // For a usable DIAMOND row, the selector appears only when there is no notice: a
                // notice of "" shows the selector, while a notice of "x" shows the notice and
                // hides the selector.
                if (!suppressNotice) {
                    channelNotice = notice
                    showNotice = !TextUtils.isEmpty(channelNotice)
                    enableSelect = true
                    color = ContextCompat.getColor(mContext, R.color.wallet_text_notice)
                    showSelectState = !showNotice
                } else {
                    enableSelect = true
                    showSelectState = true
                }
            }
        } else {
            // A non-DIAMOND row that can't be used shows the fixed unavailable string and no
            // selector.
            if (!active || !item.enable) {
                channelNotice = mContext.getString(R.string.wallet_channel_unavailable)
                showNotice = true
                color = ContextCompat.getColor(mContext, R.color.wallet_text_disabled)
                showSelectState = false
            } else {
                showSelectState = true
                enableSelect = true
            }
        }
        if (showSelectState) {
            ivSelectState.visibility = View.VISIBLE
            if (enableSelect) {
                ivSelectState.alpha = 1f
            } else {
                ivSelectState.alpha = 0.5f
            }
            // altSelectIcon chooses between the two checked drawables; the unchecked drawable is
            // always the same.
            if (item.selected) {
                ivSelectState.setImageResource(if (altSelectIcon) R.drawable.wallet_ic_checked_alt else R.drawable.wallet_ic_checked)
            } else {
                ivSelectState.setImageResource(R.drawable.wallet_ic_unchecked)
            }
        } else {
            ivSelectState.visibility = View.GONE
        }

        if (showNotice) {
            tvChannelNotice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
            tvChannelNotice.visibility = View.VISIBLE
            tvChannelNotice.setTextColor(color)
            tvChannelNotice.text = channelNotice
            // The notice is enabled for the DIAMOND notice, where enableSelect is true, and
            // disabled for the unavailable message.
            tvChannelNotice.isEnabled = enableSelect
        } else {
            tvChannelNotice.visibility = View.GONE
        }
    }
}
