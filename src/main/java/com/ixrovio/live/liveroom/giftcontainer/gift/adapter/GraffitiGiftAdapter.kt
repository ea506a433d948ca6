/*
 * Binds graffiti gifts into fixed-width cells, four per screen width, hiding cells whose gift is
 * null.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.adapter

import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftPageCellView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil

class GraffitiGiftAdapter : BaseQuickAdapter<GiftDetailInfo, BaseViewHolder>(R.layout.live_item_graffiti_gift) {

    override fun convert(helper: BaseViewHolder, item: GiftDetailInfo?) {
        bindGift(helper, item)
    }

    private fun bindGift(helper: BaseViewHolder, item: GiftDetailInfo?) {
        var itemView = helper.itemView
        // Four cells per screen width
        itemView.layoutParams.width = LuxScreenUtil.getScreenWidth() / 4
        if (null == item) {
            itemView.visibleOrGone(false)
            return
        } else {
            itemView.visibleOrGone(true)
        }
        // Only GiftPageCellView rows receive gift data; any other item view stays visible but
        // unbound.
        if (itemView is GiftPageCellView) {
            itemView.bindGiftDetail(item, true)
        }
    }
}
