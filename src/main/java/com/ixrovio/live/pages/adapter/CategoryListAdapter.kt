/*
 * Multi-type adapter for the full category list. Item type 103 is drawn by CategoryListHolder,
 * which receives the track listener, and type 241 is drawn by SearchHotLiveTitleViewHolder.
 */
package com.ixrovio.live.pages.adapter

import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.holder.CategoryListHolder
import com.ixrovio.lux.live.holder.SearchHotLiveTitleViewHolder
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * 全部分区列表适配器
 */
class CategoryListAdapter(
    data: ArrayList<HomeItemInfo>?,
    onItemTrackListener: OnAllCategoryTrackListener?
) :
    BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>(data) {

    private val trackListener: OnAllCategoryTrackListener?

    init {
        trackListener = onItemTrackListener

        // 分区列表条目
        this.addItemViewDelegate(
            103,
            CategoryListHolder.create(onItemTrackListener)
        )
        // 标题条目
        this.addItemViewDelegate(
            241,
            SearchHotLiveTitleViewHolder()
        )
    }

    /**
     * Base listener with an empty exposure handler and a click handler that defers to the
     * interface's default. Subclasses therefore override only the events they need.
     */
    abstract class OnAllCategoryTrackListener : CategoryListHolder.OnCategoryTrackListener {
        override fun onCategoryExposed(info: CategorySecondInfo?) {

        }

        override fun onCategoryClick(info: CategorySecondInfo?) {
            super.onCategoryClick(info)
        }
    }
}
