package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.view.View
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo

/**
 * Told when a gift cell of a page is tapped, with the cell's gift and view.
 */
interface GiftCellClickListener {
    fun onGiftClick(gift: GiftDetailInfo, view: View)
}
