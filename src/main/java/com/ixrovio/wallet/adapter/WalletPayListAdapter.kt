/*
 * Binds PayChannelConfig.PayChannelType items into pay-list rows. A disabled type hides its select
 * mark, disables the name view and draws its icon in greyscale through a zero-saturation colour
 * filter. Saturation 1 leaves an enabled icon unchanged. The mark shows a checked glyph in blue or
 * an unchecked one in grey, based on isSelect.
 */
package com.ixrovio.wallet.adapter

import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.TextView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.wallet.R
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class WalletPayListAdapter(data: List<Any>? = null) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.wallet_item_pay_list, data) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // This cast throws on a null item, so the null guard in bindPayType only helps when it is
        // called directly.
        bindPayType(helper, item as PayChannelConfig.PayChannelType)
    }

    fun bindPayType(helper: BaseViewHolder, item: PayChannelConfig.PayChannelType?) {
        if (item == null) return

        val ivIcon = helper.getView(R.id.ivIcon) as YppImageView
        val tvName = helper.getView(R.id.tvName) as TextView
        val ivSelect = helper.getView(R.id.ivSelect) as TextView

        // The mark is hidden for disabled types, but its glyph and colour are still set below.
        helper.setVisible(R.id.ivSelect, item.enable)

        tvName.isEnabled = item.enable
        // A new filter is built on each bind, either full colour (1) or greyscale (0).
        ivIcon.colorFilter = createSaturationFilter(if (item.enable) 1f else 0f)
        ivIcon.load(item.icon)
        tvName.text = item.name
        if (item.isSelect) {
            IconFontUtils.applyIconFont(ivSelect, mContext.getString(R.string.wallet_pay_channel_checked))
            ivSelect.setTextColor(Color.parseColor("#5283FF"))
        } else {
            IconFontUtils.applyIconFont(ivSelect, mContext.getString(R.string.wallet_pay_channel_uncheck))
            ivSelect.setTextColor(Color.parseColor("#D8D8D8"))
        }
    }

    /**
     * setSaturation(0) maps every pixel to its grey value, and setSaturation(1) is the identity
     * matrix.
     */
    private fun createSaturationFilter(saturation: Float): ColorMatrixColorFilter {
        val matrix = ColorMatrix()
        matrix.setSaturation(saturation)
        return ColorMatrixColorFilter(matrix)
    }
}
