/*
 * Binds each ActiveListInfo to one row of the active-rank list by copying its list name and its
 * rank into the row's two text views.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.activites

import android.widget.TextView
import com.ixrovio.live.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class ActiveRankAdapter(data: ArrayList<ActiveListInfo>) : BaseQuickAdapter<ActiveListInfo, BaseViewHolder>(R.layout.live_item_active_rank_layout, data) {

    override fun convert(helper: BaseViewHolder, item: ActiveListInfo?) {
        // A null item sets both text views to null text.
        helper.itemView.findViewById<TextView>(R.id.tvListName)!!.text = item?.listName
        helper.itemView.findViewById<TextView>(R.id.tvRank)!!.text = item?.rank
    }
}
