/*
 * Adds spacing around list cells for the category list. For each child view, it finds the adapter
 * item at that view's position. Items with itemType 103 get margins on all four sides. A
 * SearchHotLiveTitleBean gets only a top gap, unless it is the first row. Any other item leaves
 * outRect unchanged.
 */
package com.ixrovio.live.pages.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.live.pages.adapter.CategoryListAdapter
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.SearchHotLiveTitleBean
import com.mivomex.common.util.ResourceUtil

/**
 * 全部分类间隔
 */
class CategoryAllItemDecoration(private val adapter: CategoryListAdapter) : RecyclerView.ItemDecoration()  {
    /** 单元格间水平间隔 */
    private var horizontalSpacing = ResourceUtil.getDimen(R.dimen.dp_16)
    /** 间隔上面 */
    private val topSpacing = ResourceUtil.getDimen(R.dimen.dp_6)
    /** 间隔下面 */
    private val bottomSpacing = ResourceUtil.getDimen(R.dimen.dp_10)
    /** 标题view上方的间隔 */
    private val titleTopSpacing = ResourceUtil.getDimen(R.dimen.dp_14)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val viewHolder = parent.findContainingViewHolder(view)
        viewHolder?.let {
            val position = it.adapterPosition
            // A holder that is unbound or being removed reports NO_POSITION, so nothing is set and
            // adapter.getItem is never called with -1.
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            val liveInfo = adapter.getItem(position) as HomeItemInfo?
            when {
                // This branch is checked first, so a SearchHotLiveTitleBean whose itemType is 103
                // gets cell spacing, not title spacing.
                liveInfo?.itemType == 103 -> {
                    // 间隔
                    outRect.top = topSpacing
                    outRect.bottom = bottomSpacing
                    outRect.left = horizontalSpacing
                    outRect.right = horizontalSpacing
                }
                liveInfo is SearchHotLiveTitleBean -> {
                    // 设置标题间隔
                    if (position == 0) {
                        outRect.top = 0
                    } else {
                        outRect.top = titleTopSpacing
                    }
                }
            }
        }
    }
}
