/*
 * Renders one BarrierPlayerInfo per row of a round-result list. bindResult marks the viewer or the
 * anchor with a role label and picks a background by whose player it is. It then shows the rank,
 * both avatars, the name and the BarrierPKDataSource.unit icon, and hands the score's characters
 * to bindScore. bindScore installs a fresh PileAdapter on the PileLayout at each bind. That
 * adapter's onCreateView builds a 10sp TextView, and bindView fills position i with the icon-font
 * glyph that toIconFontRes maps cs[i] to.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.BarrierPlayerInfo
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toIconFontRes
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.PileAdapter
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.PileLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString

/**
 * 障碍赛-轮次结果
 */
class BarrierRoundResultAdapter(list: MutableList<BarrierPlayerInfo>) :
    BaseQuickAdapter<BarrierPlayerInfo, BaseViewHolder>(R.layout.live_item_barrier_result, list) {

    override fun convert(holder: BaseViewHolder, item: BarrierPlayerInfo?) {
        AppMethodBeat.i(45267)
        holder.bindResult(item)
        AppMethodBeat.o(45267)
    }

    private fun BaseViewHolder.bindResult(item: BarrierPlayerInfo?) {
        item ?: return
        with(itemView) {
            // The uid, after orEmpty, is compared with anchorUid and also tested with isLiveUser,
            // and either match shows the label. The isLiveUser test decides its text: 我 for the
            // viewer, 主播 for the anchor.
            if (item.uid.orEmpty() == LiveRepository.sharedInstance.anchorUid || item.uid.isLiveUser()) {
                // 如果是我或主播
                requireViewById<TextView>(R.id.tvPlayerRole).apply {
                    easyBackground(8f, 8f, 8f, 8f, R.color.lux_c1_50)
                }
                requireViewById<TextView>(R.id.tvPlayerRole).visibleOrGone(true)
                requireViewById<TextView>(R.id.tvPlayerRole).text = item.uid.isLiveUser().select("我", "主播")
            } else {
                // Rows are recycled, so the label must be hidden here in case an earlier bind
                // showed it.
                requireViewById<TextView>(R.id.tvPlayerRole).visibleOrGone(false)
            }
            // 设置底部及排名背景
            bindBackground(requireViewById<YppImageView>(R.id.ivRoundResultBg), item)

            // 设置排名文字描述背景
            requireViewById<TextView>(R.id.tvRank).text = (item.rankNo ?: 1).toString()
            // The rank number set above reads 1 when rankNo is null.
            requireViewById<TextView>(R.id.tvRank).easyBackground(
                radius = 9f, color = R.color.lux_c12_10
            )

            // 设置头像
            requireViewById<YppImageView>(R.id.ivPlayerAvatar).load(item.avatar)

            // 设置角色头像
            requireViewById<YppImageView>(R.id.ivPlayerRole).load(item.roleIcon)

            // 设置昵称
            requireViewById<TextView>(R.id.tvPlayerName).text = item.username

            // 设置总分Icon
            requireViewById<YppImageView>(R.id.ivTotalScoreIcon).load(
                BarrierPKDataSource.unit
            )

            // 设置总分数字
            bindScore(requireViewById<PileLayout>(R.id.plTotalScore), item.score.toString().toCharArray())
        }
    }

    // 绑定背景底图
    private fun bindBackground(view: YppImageView?, item: BarrierPlayerInfo) {
        // The checks run in a fixed order: the viewer's own row first, then rows whose anchorUid
        // isAnchorUid accepts, then every other row.
        view?.setBackgroundResource(
            if (item.uid.isLiveUser())
                R.drawable.live_barrier_round_result_mine_bg
            else {
                if (LiveRepository.sharedInstance.isAnchorUid(item.anchorUid))
                    R.drawable.live_barrier_round_result_my_team_bg
                else R.drawable.live_barrier_round_result_other_bg
            }
        )
    }

    // 绑定分数
    private fun bindScore(layout: PileLayout, cs: CharArray) {
        // A new adapter replaces the old one on every bind and holds cs, so the count follows the
        // score's length; for example, a score of 305 gives the chars 3, 0 and 5, which means
        // three views.
        layout.setAdapter(object : PileAdapter() {
            override fun onCreateView(i: Int, group: ViewGroup): View {
                AppMethodBeat.i(45228)

                val textView = TextView(group.context).apply {
                    setTextColor(getResColor(R.color.lux_c12))
                    textSize = 10f
                }
                AppMethodBeat.o(45228)
                return textView
            }

            // Position i indexes cs directly, so it must stay below getItemCount.
            override fun bindView(view: View, i: Int) {
                AppMethodBeat.i(45231)

                (view as? TextView)?.apply {
                    // toIconFontRes maps the character to a string resource. applyIconFont
                    // then renders that string in the icon font.
                    setText(getResString(cs[i].toIconFontRes()))
                    IconFontUtils.applyIconFont(this)

                }
                AppMethodBeat.o(45231)

            }

            override fun getItemCount(): Int {
                return cs.size
            }
        })
    }
}
