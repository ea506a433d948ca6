/*
 * Lists community live items in two card kinds and picks each item's delegate by its item type.
 */
package com.ixrovio.live.pages.community

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class CommunityLiveAdapter(
        data: ArrayList<HomeItemInfo>,
) : BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>(data) {
    /**
     * Type 106 items are bound by CommunityLieViewHolder and type 107 items by
     * CommunityMoreLiveViewHolder. No delegate is registered here for any other type.
     */
    init {
        AppMethodBeat.i(59237);
        addItemViewDelegate(106, CommunityLieViewHolder())
        addItemViewDelegate(107, CommunityMoreLiveViewHolder())
        AppMethodBeat.o(59237);
    }
}
