/*
 * Binds a related-search row from the sc_item_related_live layout. Both convert and a direct call
 * to bind lead to the same code, which puts a SearchMultiInfo's title into tvRelateText and leaves
 * every other item alone.
 */
package com.selmebex.search

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.selmebex.search.data.response.SearchMultiInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate

class SearchRelateViewHolder : ItemViewDelegate<HomeItemInfo> {

    companion object {
        fun newInstance(): SearchRelateViewHolder {
            AppMethodBeat.i(2934)
            val searchRelateViewHolder = SearchRelateViewHolder()
            AppMethodBeat.o(2934)
            return searchRelateViewHolder
        }
    }

    override fun convert(holder: BaseViewHolder, t: HomeItemInfo?, pos: Int) {
        AppMethodBeat.i(2971)
        bind(holder, t, pos)
        AppMethodBeat.o(2971)
    }

    override fun getLayoutId(): Int {
        return R.layout.sc_item_related_live
    }

    fun bind(holder: BaseViewHolder, info: HomeItemInfo?, position: Int) {
        AppMethodBeat.i(2969)
        // A null item or any other HomeItemInfo type is not bound. AppMethodBeat.o still runs on
        // both branches, so each i call gets its matching o.
        if (info !is SearchMultiInfo) {
            AppMethodBeat.o(2969)
        } else {
            // The !! throws if the layout has no tvRelateText view.
            holder.itemView.findViewById<TextView>(R.id.tvRelateText)!!.setText(info.title)
            AppMethodBeat.o(2969)
        }
    }
}
