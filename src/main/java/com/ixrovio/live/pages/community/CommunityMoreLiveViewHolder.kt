/*
 * Supplies an adapter item delegate that inflates the community "more" layout and gives its
 * container one fixed height, computed once from the screen width when the delegate is built.
 * convert passes each item on to bindHomeItem, which PatchDispatcher can stop early before the
 * height is set; the item data and position are otherwise unused.
 */
package com.ixrovio.live.pages.community

import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

class CommunityMoreLiveViewHolder : ItemViewDelegate<HomeItemInfo> {
    /**
     * Set once in init and only used there to derive coverHeight.
     */
    private val coverWidth: Int
    private val coverHeight: Int
    override fun getLayoutId(): Int {
        return R.layout.live_item_community_more
    }

    override fun convert(holder: BaseViewHolder, entity: HomeItemInfo, position: Int) {
        AppMethodBeat.i(59239)
        bindHomeItem(holder, entity as HomeItemInfo, position)
        AppMethodBeat.o(59239)
    }

    fun bindHomeItem(holder: BaseViewHolder, info: HomeItemInfo, position: Int) {
        // When the dispatch result reports supported, binding stops here and the container height
        // is left unchanged.
        if (PatchDispatcher.dispatch(arrayOf(holder, info, Integer.valueOf(position)), this, false, 6230, 0).isSupported) {
            return
        }
        AppMethodBeat.i(59238)
        // The !! throws if the inflated layout lacks this view.
        val layout = holder.itemView.findViewById<ConstraintLayout>(R.id.clMoreCommunityLive)!!
        val params = layout.layoutParams
        // The height is written on the existing params object; the width is not touched here.
        params.height = coverHeight
        AppMethodBeat.o(59238)
    }

    init {
        AppMethodBeat.i(59240)
        // half the screen width, height at a 16:9 ratio
        coverWidth = ScreenUtil.getScreenWidth() / 2
        // Multiplying before the integer division keeps the ratio: a 1080 px screen gives a width
        // of 540 and a height of 540 * 9 / 16 = 303.
        coverHeight = coverWidth * 9 / 16
        AppMethodBeat.o(59240)
    }
}
