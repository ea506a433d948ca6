/*
 * Binds one followed-user row from a UserFollowModel into the item_follow_user layout. Avatar
 * status, nickname colour, signature, identity icon, follow label, age and bottom line all come
 * from model fields. Every view is looked up by id and may be null, so each write to a view is
 * null-safe. The follow button is only labelled and registered for clicks here.
 */
package com.bx.user.controler.relationship

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.baseuser.repository.model.UserFollowModel
import com.bx.bxui.user.ViewUserAge
import com.bx.bxui.user.VipInfoUtil
import com.bx.bxui.widget.BxAvatarView
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.ui.NickNameTextView
import com.bx.core.utils.BussinessUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.setVisible

class FollowListUserItem : BaseItemDelegate<UserFollowModel>(R.layout.item_follow_user,
    { holder, model, position -> with(holder) {
        AppMethodBeat.i(11873)
        val divider = getView<View>(R.id.view_divider)
        // The divider is hidden for every row, whatever the model holds.
        divider?.visibility = View.GONE

        val avatarView = getView<BxAvatarView>(R.id.avatar)
        val ivStatus: TextView? = getView(R.id.tv_status)

        // 热门，在线，离线
        if (!TextUtils.isEmpty(model.statusImg)) {
            avatarView?.loadStatusIcon(model.statusImg)
            ivStatus?.setVisible(false)
        } else if (model.isOnline) {
            avatarView?.setOnlineState(true, 1)
            ivStatus?.setVisible(false)
        } else {
            avatarView?.setOnlineState(false, 2)
            if (TextUtils.isEmpty(model.timeHint)) ivStatus?.setVisible(false)
            else {
                ivStatus?.setVisible(true) {
                    it.text = model.timeHint
                }
            }
        }
        avatarView?.loadAvatar(model.avatar)
        avatarView?.loadRing(model.avatarFrame)

        val nicknameView = getView<NickNameTextView>(R.id.tv_nickname)
        nicknameView?.text =
            BussinessUtil.joinWithParentheses(model.alias, model.nickname)
        // Computed once and reused for the nickname colour and the age view below.
        val vipInfoModel = VipInfoUtil.getVipLevelRes(model.vipLevel, model.vipStatus)
        nicknameView?.setTextColor(VipInfoUtil.getNickNameColor(vipInfoModel))

        // 签名
        val signView = getView<TextView>(R.id.tv_sign)
        signView?.setVisible(!TextUtils.isEmpty(model.sign)) {
            it.text = model.sign
        }

        getView<YppImageView>(R.id.iv_identity_icon)?.run {
            setVisible(!TextUtils.isEmpty(model.identityIconUrl)) {
                it.loadUrl(model.identityIconUrl)
            }
        }

        // 状态（互相关注/已关注）、关注按钮
        val followBtn = getView<TextView>(R.id.tv_follow)
        // isFriend true shows the mutual-follow label, otherwise the plain followed label.
        followBtn?.text = if (model.isFriend()) "互相关注" else "已关注"
        // Clicks on tv_follow are handled outside this binder; the button is only registered by id
        // here.
        addClickViewById(R.id.tv_follow)

        val id = getView<ViewUserAge>(R.id.user_age)
        // Gender and age are passed as strings, built by concatenating each with an empty string.
        id?.setAgeInfo("" + model.gender, "" + model.age, vipInfoModel)
        id?.setSVip(model?.svipIcon)
        val bottomLine: View? = getView(R.id.bottom_line)
        bottomLine?.setVisible(model.showBottomLine)
        AppMethodBeat.o(11873)
    } }) {
    init {
        AppMethodBeat.i(11875)
        AppMethodBeat.o(11875)
    }
}
