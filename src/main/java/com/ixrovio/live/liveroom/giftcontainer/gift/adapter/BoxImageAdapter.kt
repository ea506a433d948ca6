/*
 * Shows a list of image URLs, one image view per row, for the box gift layout.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.adapter

import com.ixrovio.live.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView

class BoxImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.live_box_gift_img) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        loadImage(helper, item)
    }

    private fun loadImage(helper: BaseViewHolder?, item: String?) {
        // Null rows or null URLs are skipped, so a recycled view keeps whatever image it last
        // loaded.
        if (null != helper && null != item) {
            helper.getView<YppImageView>(R.id.ivBoxImg).load(item)
        }
    }
}
