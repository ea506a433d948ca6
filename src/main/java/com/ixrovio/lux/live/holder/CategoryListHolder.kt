/*
 * Binds the category strip row of the home list. convert puts a CategorySecondAdapter on the row's
 * inner RecyclerView, routes that adapter's item clicks to the optional trackListener, and hands
 * it the item's categorySecondInfoList. The adapter is created only when the RecyclerView does not
 * already hold one, so a recycled row keeps its adapter and just receives new data. Methods return
 * early when PatchDispatcher.dispatch reports isSupported.
 */
package com.ixrovio.lux.live.holder

import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher

/**
 * trackListener may be null, in which case the click callback set in convert reports nothing. Both
 * interface methods have empty default bodies, so implementers override only what they need.
 */
class CategoryListHolder(val trackListener: OnCategoryTrackListener? = null) : ItemViewDelegate<HomeItemInfo> {

    /**
     * 分类列表接口回调
     */
    interface OnCategoryTrackListener {

        /**
         * 点击分类回调
         */
        fun onCategoryClick(categorySecondInfo: CategorySecondInfo?) {}

        /**
         * 上报曝光埋点
         */
        fun onCategoryExposed(categorySecondInfo: CategorySecondInfo?) {}
    }

    override fun getLayoutId(): Int {
        return R.layout.llux_category_list_view
    }

    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf(holder, item, position), this, false, 6712, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8257)
        // 初始化分类列表的adapter
        if ( holder.itemView.findViewById<RecyclerView>(R.id.rlCategoryList)!!.adapter !is CategorySecondAdapter) {
            // The listener is also passed into the adapter's constructor, separately from the
            // click callback set below.
            holder.itemView.findViewById<RecyclerView>(R.id.rlCategoryList)!!.adapter = CategorySecondAdapter(trackListener)
        }
        if (holder.itemView.findViewById<RecyclerView>(R.id.rlCategoryList)!!.adapter !is CategorySecondAdapter) {
            // This early return still calls AppMethodBeat.o, so the i/o pair opened above stays
            // matched.
            AppMethodBeat.o(8257)
            return
        }
        val rlCategoryListAdapter = holder.itemView.findViewById<RecyclerView>(R.id.rlCategoryList)!!.adapter as CategorySecondAdapter
        // The click callback is set on every bind. A null item passes null to setNewData.
        rlCategoryListAdapter.setOnItemClickListener { info ->
            if (PatchDispatcher.dispatch(arrayOf(info), this, false, 6711, 0).isSupported) {
                return@setOnItemClickListener
            }
            AppMethodBeat.i(8246)
            trackListener?.run {
                onCategoryClick(info)
            }
            AppMethodBeat.o(8246)
        }
        // 设置分类列表数据
        rlCategoryListAdapter.setNewData(item?.categorySecondInfoList)

        AppMethodBeat.o(8257)
    }

    companion object {

        /**
         * Builds the holder the same way as the constructor, unless the dispatch call supplies the
         * instance.
         */
        fun create(listener: OnCategoryTrackListener?): CategoryListHolder {
            val interceptPlugin = PatchDispatcher.dispatch(arrayOf(listener), this, false, 6709, 0)
            if (interceptPlugin.isSupported) {
                return interceptPlugin.result as CategoryListHolder
            }
            AppMethodBeat.i(8180)
            val createView = CategoryListHolder(listener)
            AppMethodBeat.o(8180)
            return createView
        }
    }
}
