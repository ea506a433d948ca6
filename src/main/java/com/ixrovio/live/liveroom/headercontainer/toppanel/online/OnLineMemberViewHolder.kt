/*
 * Binds one online member row: avatar, optional gender icon, avatar frame, a name tinted by the
 * list type, a row of label views and an optional noble badge. Each bind sets or hides every part
 * it touches, so a recycled row keeps nothing from an earlier member. createLabelView turns each
 * user label into a view, and tapping the row posts a user click event carrying the member's uid.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.LiveMember
import com.ixrovio.live.liveroom.common.view.labelview.AdminLabelView
import com.ixrovio.live.liveroom.common.view.labelview.FansClubLabelView
import com.ixrovio.live.liveroom.common.view.labelview.LabelView
import com.ixrovio.live.liveroom.common.view.labelview.MedalLabelView
import com.ixrovio.live.liveroom.common.view.labelview.NobleView
import com.ixrovio.live.liveroom.common.view.labelview.VipLabelView
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * The type given by the adapter chooses only the name color in convert.
 */
class OnLineMemberViewHolder(
    private val context: Context,
    private val type: Int
) : ItemViewDelegate<MultiItemEntity> {
    override fun getLayoutId(): Int =
        R.layout.live_item_online_member

    override fun convert(holder: BaseViewHolder, entity: MultiItemEntity, i: Int) {
        AppMethodBeat.i(57060)
        // Rows that are not a LiveMember are left untouched; the early return still closes the
        // trace call.
        if (entity !is LiveMember) {
            AppMethodBeat.o(57060)
            return
        }
        entity.apply {
            // The avatar is loaded with shape mode 1 and center-cropped to fill its view.
            holder.itemView.findViewById<YppImageView>(R.id.onlineMemberItemAvatar)!!.setShapeMode(1).load(avatar)
            holder.itemView.findViewById<YppImageView>(R.id.onlineMemberItemAvatar)!!.scaleType = ImageView.ScaleType.CENTER_CROP

            // 性别
            if (gender == 2) {
                // Gender 2 hides the icon; any other value shows the male or female drawable, as
                // LiveCommonUtils.isMale decides.
                holder.itemView.findViewById<YppImageView>(R.id.onlineMemberItemGender)!!.visibility = View.GONE
            } else holder.itemView.findViewById<YppImageView>(R.id.onlineMemberItemGender)!!.apply {
                visibility = View.VISIBLE
                holder.itemView.findViewById<YppImageView>(R.id.onlineMemberItemGender)!!
                    .load(if (LiveCommonUtils.isMale(gender)) R.drawable.ic_male else R.drawable.ic_female)
            }

            // 头像框
            if (avatarFrame.isNullOrEmpty()) {
                // A null or empty frame URL hides the frame view rather than loading nothing into
                // it.
                holder.itemView.findViewById<XxqAvatarDecorationView>(R.id.onlineMemberItemAvatarFrame)!!.visibility = View.GONE
            } else {
                holder.itemView.findViewById<XxqAvatarDecorationView>(R.id.onlineMemberItemAvatarFrame)!!.visibility = View.VISIBLE
                holder.itemView.findViewById<XxqAvatarDecorationView>(R.id.onlineMemberItemAvatarFrame)!!.load(avatarFrame)
            }

            // 昵称
            when {
                // Type 1 uses lux_c3, type 2 uses live_ffe1b1, and any other value falls back to
                // white.
                type == 1 ->
                    holder.setTextColor(R.id.onlineMemberItemName, ContextCompat.getColor(context, R.color.lux_c3))
                type == 2 ->
                    holder.setTextColor(R.id.onlineMemberItemName, ContextCompat.getColor(context, R.color.live_ffe1b1))
                else ->
                    holder.setTextColor(R.id.onlineMemberItemName, ContextCompat.getColor(context, R.color.white))
            }
            holder.setText(R.id.onlineMemberItemName, username)

            // 标签
            holder.itemView.findViewById<LinearLayout>(R.id.onlineMemberItemLabel)!!.removeAllViews()
            // The container was cleared just above so recycled rows don't stack labels from a
            // previous bind; labels are added in list order, a null list adds none, and types
            // createLabelView doesn't map are skipped.
            labelList?.forEach {
                val labelView = createLabelView(it, holder.itemView.context)
                labelView?.let { it2 ->
                    holder.itemView.findViewById<LinearLayout>(R.id.onlineMemberItemLabel)!!.addView(it2)
                }
            }

            // 贵族
            val url = nobleInfo?.levelIcon
            // The noble badge shows only when nobleInfo exists and its levelIcon is non-empty;
            // otherwise it is hidden.
            if (url.isNullOrEmpty()) {
                holder.itemView.findViewById<YppImageView>(R.id.onlineMemberItemNoble)!!.visibility = View.GONE
            } else {
                holder.itemView.findViewById<YppImageView>(R.id.onlineMemberItemNoble)!!.visibility = View.VISIBLE
                holder.itemView.findViewById<YppImageView>(R.id.onlineMemberItemNoble)!!.load(url)
            }

            // Tapping anywhere on the row posts the member's uid on the live event bus before
            // reporting the click to the auto tracker.
            holder.itemView.setOnClickListener {
                LiveHelper.postEvent(LiveEvent.UserClickEvent(uid))
                AutoTrackerHelper.onViewClick(it)
            }
        }
        AppMethodBeat.o(57060)
    }

    /**
     * Chooses a label view by label.type: 2 VIP, 3 fans club, 8 medal, 11 noble and 5 admin, each
     * built with fixed sizes and a 3f value; any other type returns null.
     */
    private fun createLabelView(label: UserLabel, context: Context): LabelView? {
        AppMethodBeat.i(57061)
        val labelView = when (label.type) {
            2 -> {
                VipLabelView(context).apply {
                    bindData(30, 12, 3f, label.param)
                }
            }
            3 -> {
                FansClubLabelView(context).apply {
                    // The fans club label takes its size from the qb_px_14 dimension, whose float
                    // value is truncated by toInt.
                    bindData(0, context.resources.getDimension(R.dimen.qb_px_14).toInt(), 3f, label.param)
                }
            }
            8 -> {
                MedalLabelView(context).apply {
                    bindData(16, 16, 3f, label.param)
                }
            }
            11 -> {
                NobleView(context).apply {
                    bindData(38, 16, 3f, label.param)
                }
            }
            5 -> {
                AdminLabelView(context).apply {
                    // The admin label takes no label param and always shows the same administer
                    // drawable.
                    setViewResource(12, 12, 3f, ResourceUtil.getDrawable(R.drawable.base_live_tag_administer))
                }
            }
            else -> {
                null
            }
        }
        AppMethodBeat.o(57061)
        return labelView
    }
}
