/*
 * Supplies the search screen's hot-live list as a multi-type RecyclerView adapter. The init block
 * maps four view-type codes to row delegates, and three of them share the same click listener.
 * Each time a row is attached to the window, that row is reported to the exposure listener.
 */
package com.selmebex.search

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.holder.CategoryListHolder
import com.ixrovio.lux.live.holder.LiveItemViewHolder
import com.ixrovio.lux.live.holder.SearchHotLiveTitleViewHolder
import com.ixrovio.lux.live.track.ExposeListener
import com.selmebex.search.viewholder.SearchHistoryViewHolder
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate

class SearchHotLiveAdapter(
    data: ArrayList<HomeItemInfo>?,
    private val clickListener: OnClickSearchListener?,
    private val exposeListener: ExposeListener?
) : BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>(data) {

    init {
        AppMethodBeat.i(2928)
        // view types: live item, category list, hot live title, search history
        addItemViewDelegate(101, LiveItemViewHolder() as ItemViewDelegate<HomeItemInfo>)
        addItemViewDelegate(103, CategoryListHolder.create(clickListener) as ItemViewDelegate<HomeItemInfo>)
        addItemViewDelegate(241, SearchHotLiveTitleViewHolder(clickListener) as ItemViewDelegate<HomeItemInfo>)
        addItemViewDelegate(242, SearchHistoryViewHolder(clickListener) as ItemViewDelegate<HomeItemInfo>)
        AppMethodBeat.o(2928)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        AppMethodBeat.i(2926)
        super.onViewAttachedToWindow(holder)
        // This runs on every attach, so a row that scrolls off and back on is reported again with
        // its current adapter position.
        exposeListener?.onExpose(holder.adapterPosition, (getItem(holder.adapterPosition) as HomeItemInfo?))
        AppMethodBeat.o(2926)
    }

    /**
     * Gives onKeywordClick and onTitleClick empty bodies, so a subclass need not override them.
     * Any other members of the three interfaces are still left to subclasses.
     */
    abstract class OnClickSearchListener: CategoryListHolder.OnCategoryTrackListener, SearchHotLiveTitleViewHolder.OnClickLiveTitleListener, SearchHistoryViewHolder.OnClickHistoryListener {
        override fun onKeywordClick(key: String, pos: Int, view: View) {}

        override fun onTitleClick(title: String) {}
    }
}
