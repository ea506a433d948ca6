/*
 * Binds one fan entry to its list row: a friend marker or a follow-style view depending on
 * friendship, avatar state, display name, signature, identity icon and VIP-styled name and age
 * badge. bindViewHolder only brackets bindFanItem with a matched pair of trace calls. bindFanItem
 * lets the base delegate bind first, then sets each view from the model.
 */
package com.bx.user.controler.mine.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.bxui.user.ViewUserAge
import com.bx.bxui.user.VipInfoUtil
import com.bx.bxui.widget.BxAvatarView
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.utils.BussinessUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.model.UserFansModel
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.setVisibleFlag

class FansItemDelegate : BaseItemDelegate<UserFansModel>(R.layout.L0) {
    override fun bindViewHolder(holder: BaseHolder, data: UserFansModel, position: Int) {
        AppMethodBeat.i(11565)
        bindFanItem(holder, data, position)
        AppMethodBeat.o(11565)
    }

    fun bindFanItem(holder: BaseHolder, data: UserFansModel, position: Int) {
        AppMethodBeat.i(11564)
        // The base bind runs first, so every view change below is applied on top of whatever it
        // sets.
        super.bindViewHolder(holder, data, position)
        // Views w2 and f6 get opposite flags from isFriend, so exactly one of them shows; both are
        // registered as click targets.
        holder.getView<View>(R.id.w2)?.setVisibleFlag(data.isFriend())
        holder.addClickViewById(R.id.w2)
        val circleAvatar = holder.getView<BxAvatarView>(R.id.u)
        // Precedence is status image, then online, then offline. R2 shows only when offline with a
        // non-empty timeHint. For example, statusImg "", isOnline false and timeHint "" hide R2.
        if (!TextUtils.isEmpty(data.statusImg)) {
            // The non-null assertion throws if the layout has no view with id u.
            circleAvatar!!.loadStatusIcon(data.statusImg)
            holder.getView<TextView>(R.id.R2)?.setVisibleFlag(false)
        } else if (data.isOnline) {
            circleAvatar!!.setOnlineState(true, 1)
            holder.getView<TextView>(R.id.R2)?.setVisibleFlag(false)
        } else {
            circleAvatar!!.setOnlineState(false, 2)
            if (TextUtils.isEmpty(data.timeHint)) {
                holder.getView<TextView>(R.id.R2)?.setVisibleFlag(false)
            } else {
                holder.getView<TextView>(R.id.R2)?.setVisibleFlag(true)
                holder.getView<TextView>(R.id.R2)?.text = data.timeHint
            }
        }
        // Avatar and ring load after the branch, whichever state was chosen.
        circleAvatar.loadAvatar(data.avatar)
        circleAvatar.loadRing(data.avatarFrame)
        holder.getView<TextView>(R.id.b3)?.text = BussinessUtil.joinWithParentheses(data.alias, data.nickname)
        // Both branches set visibility explicitly, so no earlier visibility is left on the view.
        if (TextUtils.isEmpty(data.sign)) {
            holder.getView<TextView>(R.id.x2)?.setVisibleFlag(false)
        } else {
            holder.getView<TextView>(R.id.x2)?.setVisibleFlag(true)
            holder.getView<TextView>(R.id.x2)?.text = data.sign
        }
        holder.getView<View>(R.id.f6)?.setVisibleFlag(!data.isFriend())
        holder.addClickViewById(R.id.f6)
        val ivIdentity = holder.getView<YppImageView>(R.id.G1)
        if (!TextUtils.isEmpty(data.identityIconUrl)) {
            ivIdentity?.visibility = View.VISIBLE
            ivIdentity?.loadUrl(data.identityIconUrl)
        } else {
            ivIdentity?.visibility = View.GONE
        }
        val viewUserAge = holder.getView<ViewUserAge>(R.id.y2)
        // One level model feeds both the name colour and the age badge, keeping them consistent.
        val levelInfoModel = VipInfoUtil.getVipLevelRes(data.vipLevel, data.vipStatus)
        holder.getView<TextView>(R.id.b3)?.setTextColor(VipInfoUtil.getNickNameColor(levelInfoModel))
        // Gender and age are passed as strings produced by toString.
        viewUserAge?.setAgeInfo(data.gender.toString(), data.age.toString(), levelInfoModel)
        viewUserAge?.setSVip(data.svipIcon)
        AppMethodBeat.o(11564)
    }
}
