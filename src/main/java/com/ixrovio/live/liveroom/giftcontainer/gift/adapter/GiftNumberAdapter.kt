/*
 * Binds selectable gift quantity options, each showing a number, a description and a tag image.
 * Its colour and selected state depend on GiftNumber.isSelect.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.adapter

import android.widget.TextView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftNumber
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView

class GiftNumberAdapter(data: MutableList<GiftNumber>?) :
    BaseQuickAdapter<GiftNumber, BaseViewHolder>(R.layout.live_item_gift_num, data) {
    override fun convert(helper: BaseViewHolder, item: GiftNumber) {
        bindNumber(helper, item)
    }

    private fun bindNumber(helper: BaseViewHolder, number: GiftNumber) {
        // Each child is looked up with a safe call, so a layout missing any of these ids simply
        // skips that field.
        helper.itemView.run {
            findViewById<TextView>(R.id.tvNum)?.text = number.number.toString()
            findViewById<TextView>(R.id.tvName)?.text = number.depict
            findViewById<YppImageView>(R.id.tvImg)?.load(number.tagImg)
            // Both branches set the colour and isSelected, because rows are recycled and a row
            // bound earlier as selected would otherwise keep its highlight.
            if (number.isSelect) {
                findViewById<TextView>(R.id.tvName)?.setTextColor(ResourceUtil.getColor(R.color.xxqui_FF7B13))
                isSelected = true
            } else {
                findViewById<TextView>(R.id.tvName)?.setTextColor(ResourceUtil.getColor(R.color.xxqui_9F9F9F))
                isSelected = false
            }

        }
    }
}
