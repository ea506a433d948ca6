/*
 * Binds second-level category records into a five-per-row grid of square icons with names. The
 * icon size is computed once per adapter. It is applied to each new holder's image layout and, on
 * every bind, as the image load size. Clicks go to the optional callback set by
 * setOnItemClickListener and then to the click tracker.
 */
package com.ixrovio.live.pages.categorysecond

import android.view.ViewGroup
import android.widget.TextView

import com.ixrovio.live.R
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class CategorySecondAdapter : BaseQuickAdapter<CategorySecondInfo, BaseViewHolder>(R.layout.live_category_second_list_item) {
    private var onItemClickListener: ((item: CategorySecondInfo) -> Unit)? = null
    // Icon edge: a fifth of the screen width without side margins, minus the item padding
    private var itemSize: Int = LuxScreenUtil.getScreenWidth().minus(LuxScreenUtil.dp2px(12f) * 2) / 5 - 2 * LuxScreenUtil.dp2px(13f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        holder.getView<YppImageView>(R.id.categorySecondItemIv).run {
            // Reuses the inflated params when there are any, so only width and height change.
            layoutParams = (layoutParams ?: ViewGroup.LayoutParams(itemSize, itemSize)).apply {
                width = itemSize
                height = itemSize
            }
        }
        return holder
    }

    override fun convert(holder: BaseViewHolder, item: CategorySecondInfo?) {
        // A null item is not bound, so a recycled view keeps whatever it showed last.
        item ?: return
        holder.getView<YppImageView>(R.id.categorySecondItemIv).run {
            setOverrideSize(itemSize, itemSize)
            load(item.icon)
        }
        holder.getView<TextView>(R.id.categorySecondItemTv).text = item.name ?: ""
        // The listener is read at click time, so one set after binding still applies.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(item)
            AutoTrackerHelper.onViewClick(it)
        }
    }

    fun setOnItemClickListener(listener: ((item: CategorySecondInfo) -> Unit)?) {
        onItemClickListener = listener
    }

}
