/*
 * Binds WalletPayChannel items into pay-channel rows, each with an icon, a name and a checked or
 * unchecked icon-font mark. A row looks and acts active only when the channel is enabled and the
 * adapter's allowSelection flag is true. Otherwise the root stops taking clicks, the icon is half
 * transparent and the name turns grey. The mark shows item.selected whatever the enabled state is.
 */
package com.ixrovio.wallet.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.wallet.R
import com.ixrovio.wallet.data.request.WalletPayChannel
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView

class PayChannelItemAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.wallet_layout_item_pay_item_channel) {

    /**
     * 是否允许选择
     */
    private var allowSelection: Boolean = true

    private var defaultSelectable: Boolean = true

    /**
     * Rows must hold WalletPayChannel. A null item or an item of another type makes this cast
     * throw.
     */
    override fun convert(helper: BaseViewHolder, item: Any?) {
        convertChannel(helper, item as WalletPayChannel)
    }

    /**
     * 绑定支付渠道条目
     */
    fun convertChannel(helper: BaseViewHolder, item: WalletPayChannel) {
        // The casts assume the row layout's view types. A layout whose views differ fails here at
        // bind time.
        val rLRoot = helper.getView(R.id.rLRoot) as RelativeLayout
        val ivChannelIcon = helper.getView(R.id.ivChannelIcon) as YppImageView
        val llSelect = helper.getView(R.id.llSelect) as LinearLayout
        val ivSelectState = helper.getView(R.id.ivSelectState) as TextView
        val tvChannelName = helper.getView(R.id.tvChannelName) as TextView

        // 控制条目点击事件
        rLRoot.isEnabled = item.enable && allowSelection

        // 渠道icon
        bindIcon(ivChannelIcon, item)

        // 渠道名
        bindName(tvChannelName, item)

        // 渠道选择状态
        bindCheckState(ivSelectState, item)
    }

    /**
     * 绑定支付渠道icon
     */
    private fun bindIcon(ivChannelIcon: YppImageView, item: WalletPayChannel) {
        // Uses the same condition as the root's enabled state. For example, enable = true with
        // allowSelection = false still gives alpha 0.5.
        if (allowSelection && item.enable) {
            ivChannelIcon.alpha = 1F
        } else {
            ivChannelIcon.alpha = 0.5F
        }
        // The icon loads whatever the enabled state is, so disabled channels still show their
        // image, only dimmed.
        ivChannelIcon.load(item.icon)
    }

    /**
     * 绑定支付渠道名
     */
    private fun bindName(tvChannelName: TextView, item: WalletPayChannel) {
        tvChannelName.text = item.name
        // Black text for active rows and light grey for inactive ones, matching the icon's
        // dimming.
        if (allowSelection && item.enable) {
            tvChannelName.setTextColor(ContextCompat.getColor(mContext, R.color.black_11))
        } else {
            tvChannelName.setTextColor(ContextCompat.getColor(mContext, R.color.color_D8D8D8))
        }
    }

    /**
     * 绑定支付渠道选中/取消的icon
     */
    private fun bindCheckState(ivSelectState: TextView, item: WalletPayChannel) {
        // The mark is always visible at full opacity, even on inactive rows, unlike the icon and
        // the name.
        ivSelectState.visibility = View.VISIBLE
        ivSelectState.alpha = 1F
        if (item.selected) {
            IconFontUtils.applyIconFont(ivSelectState, R.string.live_icon_font_icon_checked)
            ivSelectState.setTextColor(ResourceUtil.getColor(R.color.live_icon_font_icon_checked_color))
        } else {
            IconFontUtils.applyIconFont(ivSelectState, R.string.live_icon_font_icon_unchecked)
            ivSelectState.setTextColor(ResourceUtil.getColor(R.color.live_icon_font_icon_unchecked_color))
        }
    }
}
