/*
 * Renders one ranking row per contributor: avatar with an optional frame, gender icon, user
 * labels, name, formatted contribution and a rank number. convert resets every part of the row on
 * each bind, because rows are recycled and any part left untouched would keep the previous user's
 * state. The rank comes from the holder's position, not from the entity, so the list has to be
 * ordered before it is shown. Labels are built on each bind through createLabelView, which picks a
 * view class by label type.
 */
package com.ixrovio.live.liveroom.common.adapter

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.TopListUserEntity
import com.ixrovio.live.liveroom.common.view.labelview.FansClubLabelView
import com.ixrovio.live.liveroom.common.view.labelview.LabelView
import com.ixrovio.live.liveroom.common.view.labelview.NobleView
import com.ixrovio.live.liveroom.common.view.labelview.VipLabelView
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * Desc: top list adapter
 */
class LiveTopListAdapter(data: MutableList<TopListUserEntity>?) : BaseQuickAdapter<TopListUserEntity, BaseViewHolder>(R.layout.live_item_top_list, data) {
    override fun convert(holder: BaseViewHolder, topListUser: TopListUserEntity) {
        AppMethodBeat.i(19855)
        // avatar frame
        if (topListUser.avatarFrame.isNullOrEmpty()) {
            // A null or empty frame hides the view; GONE is set explicitly so a recycled row does
            // not show another user's frame.
            holder.itemView.findViewById<XxqAvatarDecorationView>(R.id.ivAvatarFrame)!!.visibility = View.GONE
        } else {
            holder.itemView.findViewById<XxqAvatarDecorationView>(R.id.ivAvatarFrame)!!.visibility = View.VISIBLE
            holder.itemView.findViewById<XxqAvatarDecorationView>(R.id.ivAvatarFrame)!!.alignToAvatar(holder.itemView.findViewById<YppImageView>(R.id.ivAvatar)!!)
            holder.itemView.findViewById<XxqAvatarDecorationView>(R.id.ivAvatarFrame)!!.load(topListUser.avatarFrame)
        }
        // avatar
        holder.itemView.findViewById<YppImageView>(R.id.ivAvatar)!!.setShapeMode(1).load(topListUser.avatar)
        holder.itemView.findViewById<YppImageView>(R.id.ivAvatar)!!.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
        // gender
        holder.itemView.findViewById<YppImageView>(R.id.ivGender)!!.load(LiveCommonUtils.getGenderIcon(LiveCommonUtils.parseGender(topListUser.gender)))
        // The icon is loaded even when it is hidden; only its visibility depends on
        // isVisibleGender.
        holder.setVisible(R.id.ivGender,topListUser.isVisibleGender())
        // labels
        holder.setVisible(R.id.llLabelView, topListUser.labelList != null)
        // The container is cleared on every bind so labels do not pile up on recycled rows; a null
        // list hides the container, while an empty list leaves it visible with no children.
        holder.itemView.findViewById<LinearLayoutCompat>(R.id.llLabelView)!!.removeAllViews()
        topListUser.labelList?.forEach {
            holder.itemView.findViewById<LinearLayoutCompat>(R.id.llLabelView)!!.addView(createLabelView(it,holder.context))
        }

        // name
        holder.setText(R.id.txvName, topListUser.username)
        // contribution
        val s: String = CommonUtils.formatCount(topListUser.contribution)
        holder.setText(R.id.txvContribute, s)
        // rank
        val tvNo = holder.itemView.findViewById<android.widget.TextView>(R.id.tvNo)!!
        // The displayed rank is the holder's adapter position plus one, so 0 shows as 1.
        val position = holder.adapterPosition + 1
        DinFontUtils.applyAlternateTypeface(tvNo)
        tvNo.setText((position).toString())

        // Example: adapterPosition 2 gives rank 3 and #DA7B8D, and ranks past 3 use lux_c5. If the
        // holder has no position, adapterPosition is -1, so 0 is shown in the default color.
        when (position) {
            1 -> tvNo.setTextColor(android.graphics.Color.parseColor("#FFB300"))
            2 -> tvNo.setTextColor(android.graphics.Color.parseColor("#9EB2B8"))
            3 -> tvNo.setTextColor(android.graphics.Color.parseColor("#DA7B8D"))
            else -> tvNo.setTextColor(ResourceUtil.getColor(R.color.lux_c5))
        }
        // only users whose gender is visible can be clicked
        holder.itemView.setOnClickListener(object : android.view.View.OnClickListener {
            // A new listener is set on every bind and captures this row's entity, so a click acts
            // on the user currently shown.
            override fun onClick(v: android.view.View) {
                AppMethodBeat.i(19831)
                if (topListUser.isVisibleGender()) {
                    LiveHelper.postEvent(LiveEvent.UserClickEvent(topListUser.uid))
                }
                // Tracking runs on every click, whether or not the user event was posted.
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(19831)
            }
        })
        AppMethodBeat.o(19855)
    }

    /**
     * Creates the view for a user label
     */
    private fun createLabelView(label: UserLabel, context: android.content.Context): LabelView {
        AppMethodBeat.i(19857)
        // Types 3 and 11 get their own views; type 2 and every other type fall through to an
        // identical VipLabelView call with the same arguments.
        return when (label.type) {
            3 -> FansClubLabelView(context).apply {
                bindData(
                    0,
                    context.getResources().getDimension(R.dimen.qb_px_14).toInt(),
                    3f,
                    label.param
                )
            }
            11 -> NobleView(context).apply {
                bindData(
                    38,
                    16,
                    3f,
                    label.param
                )
            }
            2 ->  VipLabelView(context).apply {
                bindData(
                    30,
                    12,
                    3f,
                    label.param
                )
            }
            else -> VipLabelView(context).apply {
                bindData(
                    30,
                    12,
                    3f,
                    label.param
                )
            }
        }.let {
            // The end call sits inside let so it runs after the view is built, and the return
            // there exits createLabelView with that view.
            AppMethodBeat.o(19857)
            return it
        }
    }

}
