/*
 * Lists finished barrier-race rounds, one GameRoundCell per row, with both anchors' avatars passed
 * in at construction. bindRound shows the game name, the winning side's avatar and border chosen
 * by isWin, a win icon that is always visible, and the round number on a rounded pill.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.adapter

import android.graphics.Color
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.GameRoundCell
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * 障碍赛-场次
 */
class BarrierGameRoundAdapter(
    list: List<GameRoundCell>,
    private val anchorAvatar: String?,
    private val otherAnchorAvatar: String?
) :
    BaseQuickAdapter<GameRoundCell, BaseViewHolder>(R.layout.live_item_game_round, list) {
    override fun convert(holder: BaseViewHolder, item: GameRoundCell?) {
        AppMethodBeat.i(45190)
        holder.bindRound(item)
        AppMethodBeat.o(45190)
    }

    private fun BaseViewHolder.bindRound(item: GameRoundCell?) {
        // A null cell leaves the row untouched.
        item ?: return
        with(itemView) {
            // 设置游戏名称
            requireViewById<TextView>(R.id.tvGameRoundName).text = item.gameName

            // 设置头像
            requireViewById<YppImageView>(R.id.ivAvatar).load(item.isWin.select(anchorAvatar, otherAnchorAvatar))
            // isWin picks both the avatar and its border colour from the same flag, so they stay
            // in step: the first colour goes with anchorAvatar and the second with
            // otherAnchorAvatar.
            requireViewById<YppImageView>(R.id.ivAvatar).setBorderColor(item.isWin.select(Color.parseColor("#FF80CC"), Color.parseColor("#80BDFF")))

            // 显示获胜图标
            requireViewById<YppImageView>(R.id.ivWinIcon).visibleOrGone(true)

            // 设置当前场次
            requireViewById<TextView>(R.id.tvRoundNumber).text = item.roundIndex.toString()
            // The pill colour is passed as a resource id, not as a colour value.
            requireViewById<TextView>(R.id.tvRoundNumber).easyBackground(
                radius = 9f, color = R.color.live_99665FFF
            )
        }
    }
}
