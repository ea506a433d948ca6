/*
 * Binds one RoleCell per row of a barrier-race role list for a single team that is fixed at
 * construction. isLeftTeam picks the row layout, the badge rule and the background. Each convert
 * call runs bindRole between a matching AppMethodBeat.i/o pair. bindRole fills the icon, name and
 * avatar, then shows a badge on left-team rows for the viewer or the anchor, and paints the
 * background with either a drawable or a 16dp rounded gradient.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.adapter

import android.graphics.Color
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.RoleCell
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getResColor

/**
 * 障碍赛-游戏角色
 */
internal class BarrierGameRoleAdapter(
    private val isLeftTeam: Boolean,
    list: List<RoleCell>
) :
    BaseQuickAdapter<RoleCell, BaseViewHolder>(
        isLeftTeam.select(
            R.layout.live_item_left_team_role,
            R.layout.live_item_right_team_role
        ),
        list
    ) {

    // 角色背景圆角
    private val cornerRadius = LuxScreenUtil.dp2px(16f)
    // 右侧队伍渐变色
    private val rightTeamGradient = intArrayOf(Color.TRANSPARENT, getResColor(R.color.live_110879))
    // 左侧队伍渐变色
    private val leftTeamGradient = intArrayOf(getResColor(R.color.live_790851), Color.TRANSPARENT)
    override fun convert(holder: BaseViewHolder, item: RoleCell?) {
        AppMethodBeat.i(45163)
        holder.bindRole(item)
        AppMethodBeat.o(45163)
    }

    private fun BaseViewHolder.bindRole(item: RoleCell?) {
        // A null cell returns early, so the recycled row keeps whatever it showed from its last
        // bind.
        item ?: return
        val ivRoleIcon = getView<YppImageView>(R.id.ivRoleIcon)
        ivRoleIcon.load(item.roleIcon)

        val tvRoleName = getView<TextView>(R.id.tvRoleName)
        tvRoleName.text = item.roleName

        val ivRoleAvatar = getView<YppImageView>(R.id.ivRoleAvatar)
        ivRoleAvatar.load(item.roleAvatar)

        val ivBackground = getView<YppImageView>(R.id.ivBackground)
        val ivMyself = getView<YppImageView>(R.id.ivMyself)

        // The badge appears only on the left team. When the uid passes isLiveUser, the myself icon
        // is used; otherwise the uid matched anchorUid and the anchor icon is used.
        if ((item.uid.isLiveUser() || item.uid == LiveRepository.sharedInstance.anchorUid) && isLeftTeam) {
            ivMyself.visibleOrGone(true)
            ivMyself.setImageResource(
                item.uid.isLiveUser().select(
                    R.drawable.live_barrier_pk_myself_icon,
                    R.drawable.live_barrier_pk_anchor_icon
                )
            )
        } else {
            ivMyself.visibleOrGone(false)
        }
        if (isLeftTeam) {
            if (item.uid.isLiveUser()) {
                ivBackground.setImageResource(R.drawable.live_barrier_pk_role_myself_bg)
            } else {
                // Clearing the image removes a myself drawable left over from an earlier bind of
                // this recycled row, so the gradient behind it can be seen.
                ivBackground.setImageDrawable(null)
                ivBackground.gradientsBackground(
                    radius = cornerRadius.toFloat(),
                    colorArray = leftTeamGradient
                )
            }
        } else {
            // Right-team rows always get the gradient that runs from transparent into live_110879,
            // the mirror of the left-team order.
            ivBackground.gradientsBackground(
                radius = cornerRadius.toFloat(),
                colorArray = rightTeamGradient
            )
        }
    }
}
