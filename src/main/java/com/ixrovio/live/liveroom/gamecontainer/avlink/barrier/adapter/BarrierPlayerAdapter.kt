/*
 * Shows one row per SeatInfo with the seated user's avatar and user name, bound in bindPlayer
 * between a matching AppMethodBeat.i/o pair.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.adapter

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * 障碍赛-选手
 */
class BarrierPlayerAdapter(data: List<SeatInfo>) :
    BaseQuickAdapter<SeatInfo, BaseViewHolder>(R.layout.live_item_barrier_player, data) {
    override fun convert(holder: BaseViewHolder, item: SeatInfo?) {
        AppMethodBeat.i(45211)
        holder.bindPlayer(item)
        AppMethodBeat.o(45211)
    }

    private fun BaseViewHolder.bindPlayer(item: SeatInfo?) {
        // A null seat returns early, so a recycled row keeps the player it showed before.
        item ?: return
        with(itemView) {
            // 设置选手头像
            val ivPlayerAvatar = requireViewById<YppImageView>(R.id.ivPlayerAvatar)
            // The avatar and the name both come from item.user. Nothing else on the seat is
            // read.
            ivPlayerAvatar.load(item.user.avatar)

            // 设置选手名称
            val tvPlayerUsername = requireViewById<TextView>(R.id.tvPlayerUsername)
            // requireViewById throws if the layout lacks this id, so the row layout must keep
            // tvPlayerUsername.
            tvPlayerUsername.text = item.user.userName
        }
    }
}
