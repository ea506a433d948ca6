/*
 * Binds one UserHistoryModel to a list row: nickname with alias, content, gender and age, avatar
 * with frame, online state or last-seen hint, and optional badge and identity icons. The VIP level
 * is resolved once from vipLevel and vipStatus and is shared by the nickname colour and the age
 * view. Views looked up by id are used through safe calls, so a missing view is skipped.
 */
package com.bx.user.controler.history

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.bxui.user.ViewUserAge
import com.bx.bxui.user.VipInfoUtil
import com.bx.bxui.widget.BxAvatarView
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.utils.BussinessUtil
import com.bx.repository.database.entity.LevelInfoModel
import com.bx.user.R
import com.bx.user.net.model.UserHistoryModel
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.setVisibleFlag

class HistoryItem : BaseItemDelegate<UserHistoryModel>(R.layout.s0, { holder, item, position -> with(holder.itemView) {
    val vipLevelRes: LevelInfoModel = VipInfoUtil.getVipLevelRes(
        item.vipLevel, item.vipStatus,
    )
    val tvNickName = findViewById<TextView>(R.id.i6)
    tvNickName?.apply {
        text = BussinessUtil.joinWithParentheses(item.alias, item.nickname)
        setTextColor(VipInfoUtil.getNickNameColor(vipLevelRes))
    }
    val tvBio = findViewById<TextView>(R.id.y6)
    // The bio line is hidden for every row in this list.
    tvBio?.apply { visibility = View.GONE }
    val tvContent = findViewById<TextView>(R.id.x6)
    tvContent?.text = item.content
    val userAgeView = findViewById<ViewUserAge>(R.id.Z5)
    userAgeView?.apply {
        val gender = item.gender.toString()
        val age = item.age.toString()
        setAgeInfo(gender, age, vipLevelRes)
        val svipIcon = item.svipIcon
        setSVip(svipIcon)
    }
    // 头像
    val avatarView = findViewById<BxAvatarView>(R.id.u)
    avatarView?.apply {
        loadAvatar(item.avatar)
        loadRing(item.avatarFrame)
    }

    val tvOnline = findViewById<TextView>(R.id.v4)
    // Each branch sets tvOnline's visibility explicitly, because a reused row may still show the
    // state of the item it last displayed.
    if (item.isOnline) {
        avatarView?.setOnlineState(true, 1)
        tvOnline?.visibility = View.GONE
    } else {
        avatarView?.setOnlineState(false, 2)
        if (!TextUtils.isEmpty(item.timeHint)) {
            tvOnline?.text = item.timeHint
            tvOnline?.visibility = View.VISIBLE
        } else {
            tvOnline?.visibility = View.GONE
        }
    }
    val badge = findViewById<YppImageView>(R.id.F1)
    badge?.apply {
        // Visibility follows whether the URL is empty, and loadUrl is still called with the value
        // either way.
        setVisibleFlag(!item.badge.isNullOrEmpty())
        loadUrl(item.badge)
    }
    val identityIcon = findViewById<YppImageView>(R.id.G1)
    identityIcon?.apply {
        setVisibleFlag(!item.identityIconUrl.isNullOrEmpty())
        loadUrl(item.identityIconUrl)
    }
}})
