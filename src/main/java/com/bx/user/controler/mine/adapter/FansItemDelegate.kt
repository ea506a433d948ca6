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
import com.velvatra.util.base.ConvertUtils

/**
 * Binds one fan row. The friend badge (w2) and the follow button (f6) are exclusive, so exactly
 * one of them is visible.
 */
class FansItemDelegate : BaseItemDelegate<UserFansModel, BaseHolder>(R.layout.L0) {
    override fun bindViewHolder(holder: BaseHolder, data: UserFansModel, position: Int) {
        AppMethodBeat.i(11565)
        bindFanItem(holder, data, position)
        AppMethodBeat.o(11565)
    }

    fun bindFanItem(holder: BaseHolder, data: UserFansModel, position: Int) {
        AppMethodBeat.i(11564)
        super.bindViewHolder(holder, data, position)
        // The badge shows only for friends. The follow view below uses the negated flag.
        holder.findViewById<View>(R.id.w2)?.setVisibleFlag(data.isFriend)
        holder.addClickViewById(R.id.w2)
        val circleAvatar = holder.findViewById<BxAvatarView>(R.id.u)
        // Precedence: a status image beats the online dot, which beats the time hint. R2 shows
        // only when neither applies and timeHint is non-empty.
        if (!TextUtils.isEmpty(data.statusImg)) {
            // The !! in every branch lets the later avatar calls use circleAvatar without null
            // checks.
            circleAvatar!!.loadStatusIcon(data.statusImg)
            holder.findViewById<TextView>(R.id.R2)?.setVisibleFlag(false)
        } else if (data.isOnline) {
            circleAvatar!!.setOnlineState(true, 1)
            holder.findViewById<TextView>(R.id.R2)?.setVisibleFlag(false)
        } else {
            circleAvatar!!.setOnlineState(false, 2)
            if (TextUtils.isEmpty(data.timeHint)) {
                holder.findViewById<TextView>(R.id.R2)?.setVisibleFlag(false)
            } else {
                holder.findViewById<TextView>(R.id.R2)?.setVisibleFlag(true)
                holder.findViewById<TextView>(R.id.R2)?.text = data.timeHint
            }
        }
        circleAvatar.loadAvatar(data.avatar)
        circleAvatar.loadRing(data.avatarFrame)
        holder.findViewById<TextView>(R.id.b3)?.text = BussinessUtil.joinWithParentheses(data.alias, data.nickname)
        if (TextUtils.isEmpty(data.sign)) {
            holder.findViewById<TextView>(R.id.x2)?.setVisibleFlag(false)
        } else {
            holder.findViewById<TextView>(R.id.x2)?.setVisibleFlag(true)
            holder.findViewById<TextView>(R.id.x2)?.text = data.sign
        }
        holder.findViewById<View>(R.id.f6)?.setVisibleFlag(!data.isFriend)
        holder.addClickViewById(R.id.f6)
        val ivIdentity = holder.findViewById<YppImageView>(R.id.G1)
        if (!TextUtils.isEmpty(data.identityIconUrl)) {
            ivIdentity?.visibility = View.VISIBLE
            ivIdentity?.loadUrl(data.identityIconUrl)
        } else {
            ivIdentity?.visibility = View.GONE
        }
        val viewUserAge = holder.findViewById<ViewUserAge>(R.id.y2)
        // vipLevel arrives as a string. The name colour and the age badge share this one level
        // model, so they stay consistent.
        val levelInfoModel = VipInfoUtil.getLevelInfo(ConvertUtils.stringToInt(data.vipLevel), data.vipStatus)
        holder.findViewById<TextView>(R.id.b3)?.setTextColor(VipInfoUtil.getNameColor(levelInfoModel))
        viewUserAge?.setUserInfo(data.gender, data.age, levelInfoModel)
        viewUserAge?.setSVip(data.svipIcon)
        AppMethodBeat.o(11564)
    }
}
