/*
 * Binds one friend search-result row to the im_item_search_friend layout. bindViewHolder casts the
 * item to FollowList.User and passes it to bindUserView. bindUserView sets the nickname, a
 * VIP-based name colour, the avatar, the frame ring, the identity badge (through bindIdentityIcon)
 * and the bottom divider, all from that one user.
 */
package com.bx.im.share.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.bxui.user.VipInfoUtil
import com.bx.bxui.widget.BxAvatarView
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.im.R
import com.bx.repository.model.wywk.FollowList
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView

class SearchFriendDelegate : BaseItemDelegate<Any?>(R.layout.im_item_search_friend) {
    /**
     * The list is typed Any?, so every item routed to this delegate must be a FollowList.User, or
     * the cast throws.
     */
    override fun bindViewHolder(viewHolder: BaseHolder, data: Any?, position: Int) {
        AppMethodBeat.i(49768)
        bindUserView(viewHolder, data as FollowList.User, position)
        AppMethodBeat.o(49768)
    }

    fun bindUserView(viewHolder: BaseHolder, user: FollowList.User, position: Int) {
        AppMethodBeat.i(49767)
        val userNameView = viewHolder.getView<TextView>(R.id.tvNickname)
        // With a remark the label reads remark(nickname): remark Bob and nickname bob99 give
        // Bob(bob99). An empty or null remark shows the nickname alone.
        userNameView?.text =
            if (TextUtils.isEmpty(user.nicknameRemark)) user.nickName else user.nicknameRemark + "(" + user.nickName + ")"
        val vipInfo = VipInfoUtil.getVipLevelRes(user.vipLevel, user.vipStatus)
        userNameView!!.setTextColor(VipInfoUtil.getNickNameColor(vipInfo))
        val userAvatarView = viewHolder.getView<BxAvatarView>(R.id.avatarView)
        userAvatarView?.loadAvatar(user.avatar)
        userAvatarView?.loadRing(user.avatarFrame)
        bindIdentityIcon(viewHolder, user)
        val lineView = viewHolder.getView<View>(R.id.bottomLine)
        lineView?.visibility = if (user.showBottomLine) View.VISIBLE else View.GONE
        AppMethodBeat.o(49767)
    }

    fun bindIdentityIcon(viewHolder: BaseHolder, user: FollowList.User) {
        AppMethodBeat.i(49769)
        val identityIconView = viewHolder.getView<YppImageView>(R.id.ivIdentityIcon)
        // An empty URL hides the badge, so a recycled row does not keep a previous user's icon.
        if (!TextUtils.isEmpty(user.identityIconUrl)) {
            identityIconView!!.visibility = View.VISIBLE
            identityIconView.loadUrl(user.identityIconUrl)
        } else {
            identityIconView!!.visibility = View.GONE
        }
        AppMethodBeat.o(49769)
    }
}
