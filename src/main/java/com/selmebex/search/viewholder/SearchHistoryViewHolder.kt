/*
 * Renders the search history row in a multi-type list. For a SearchHistoryBean it fills the flow
 * container layFlow with one styled TextView per keyword, and it hides the row for any other item.
 * Each keyword view's click passes its text and position to the optional listener and records the
 * click with AutoTrackerHelper. convert rebuilds the chips on every bind.
 */
package com.selmebex.search.viewholder

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixrovio.lux.live.data.HomeItemInfo
import com.selmebex.search.R
import com.selmebex.search.data.SearchHistoryBean
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlinx.android.synthetic.main.sc_history_item.view.*

/**
 * 类描述：历史搜索数据列表
 */
class SearchHistoryViewHolder(val listener: OnClickHistoryListener? = null) : ItemViewDelegate<HomeItemInfo> {

    override fun getLayoutId(): Int = R.layout.sc_history_item

    override fun convert(holder: BaseViewHolder, info: HomeItemInfo?, i: Int) {
        // Other item types still bind here, so the view is collapsed with GONE instead of showing
        // stale content.
        if (info !is SearchHistoryBean) {
            holder.itemView.visibility = View.GONE
            return
        }
        // Holders are reused, so chips from the previous binding must go before new ones are
        // added.
        holder.itemView.layFlow.removeAllViews()

        holder.itemView.visibility = View.VISIBLE

        with(holder.itemView.layFlow) {
            this?.maxNumber = 10
            this?.setChildVerticalSpacing(LuxScreenUtil.dp2px(8f));
            this?.setChildHorizontalSpacing(LuxScreenUtil.dp2px(8f));

        }

        // A null keyWordList also adds nothing, because the safe call skips forEachIndexed.
        if (info.keyWordList?.isEmpty() == true) {
            holder.itemView.layFlow?.removeAllViews()
        } else {
            info.keyWordList?.forEachIndexed { index, keywordInfo ->
                holder.itemView.layFlow?.addView(createKeywordView(holder.itemView.context, keywordInfo?.keyword, index))
            }
        }

    }

    // Builds one chip at 12sp with a fixed 28dp height, 14dp horizontal padding and centered text.
    private fun createKeywordView(context: Context, s: String?, index: Int): TextView {
        return TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(ResourceUtil.getColor(R.color.lux_c2))
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ResourceUtil.getDimensionPixelSize(R.dimen.dp_28)
            )
            gravity = Gravity.CENTER
            setPadding(ResourceUtil.getDimensionPixelSize(R.dimen.dp_14), 0, ResourceUtil.getDimensionPixelSize(R.dimen.dp_14), 0)
            setBackgroundResource(R.drawable.sc_bg_item_history)
            text = s

            setOnClickListener {
                // The click reads the chip's text at click time, and index is the keyword's
                // position in keyWordList when the chip was built.
                val textKey = text.toString()
                listener?.onKeywordClick(textKey, index, it)
                AutoTrackerHelper.onViewClick(it)
            }
        }
    }

    // Receives the clicked keyword, its list position and the clicked view.
    interface OnClickHistoryListener {
        fun onKeywordClick(key: String, pos: Int, view: View)
    }
}
