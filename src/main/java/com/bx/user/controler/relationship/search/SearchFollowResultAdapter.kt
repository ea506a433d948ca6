/*
 * Binds one followed-user row of the search results. It fills the avatar with a status frame or an
 * online state, and builds the name from the remark and nickname with the search keywords
 * highlighted. It also fills the signature, identity icon, follow label and age view. It registers
 * the action view for clicks.
 */
package com.bx.user.controler.relationship.search

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.bxui.user.ViewUserAge
import com.bx.bxui.user.VipInfoUtil
import com.bx.bxui.widget.BxAvatarView
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.ui.NickNameTextView
import com.bx.core.utils.BussinessUtil
import com.bx.repository.model.wywk.FollowList
import com.bx.user.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.setVisibleFlag
import com.velvatra.util.base.ListUtils
import com.velvatra.util.base.SpannableUtil

class SearchFollowResultAdapter : BaseItemDelegate<FollowList.User>(R.layout.L0) {

    override fun bindViewHolder(holder: BaseHolder,
                                item: FollowList.User, position: Int) {
        super.bindViewHolder(holder, item, position)
        val userItem = item
        // Views f6 and K are hidden in every row, whatever the data.
        holder.getView<View>(R.id.f6)?.visibility = View.GONE
        val avatar = holder.getView<BxAvatarView>(R.id.u)
        holder.getView<View>(R.id.K)?.visibility = View.GONE
        val tvOnlineTime = holder.getView<TextView>(R.id.R2)
        // Priority order: a status frame URL wins over the online flag, and only offline users
        // without a frame show the time hint.
        if (userItem.onlineStatusInfo != null && !TextUtils.isEmpty(userItem.onlineStatusInfo!!.frameUrl)) {
            avatar?.loadStatusIcon(userItem.onlineStatusInfo!!.frameUrl)
            tvOnlineTime?.visibility = View.GONE
        } else if (userItem.isOnline) {
            avatar?.setOnlineState(true, 1)
            tvOnlineTime?.visibility = View.GONE
        } else {
            avatar!!.setOnlineState(false, 2)
            tvOnlineTime?.visibility = View.VISIBLE
            tvOnlineTime?.text = userItem.getTimeHint()
        }
        avatar?.loadAvatar(userItem.getAvatar())
        avatar?.loadRing(userItem.getAvatarFrame())

        val tvName = holder.getView<NickNameTextView>(R.id.b3)
        var name: CharSequence = userItem.getNickname()
        val remark = userItem.nicknameRemark
        // With a remark, the displayed name joins the remark and the nickname through
        // joinWithParentheses.
        if (null != remark) {
            name = BussinessUtil.joinWithParentheses(remark, userItem.getNickname())
        }
        if (!ListUtils.isEmpty(userItem.highlight)) {
            val keywords = ArrayList<String>()
            // Removes duplicate keywords and keeps their first order; for example, [li, li, na]
            // becomes [li, na].
            for (item in userItem.highlight) {
                if (!keywords.contains(item)) {
                    keywords.add(item)
                }
            }
            // Only this branch trims leading and trailing characters at or below a space before
            // the matches are coloured with R.color.t.
            name = SpannableUtil.highlightKeywords(name.trim { it <= ' ' }.toString(), keywords, getResColor(R.color.t))
            tvName?.text = name
        } else {
            tvName?.text = name
        }
        val tvSign = holder.getView<TextView>(R.id.x2)
        tvSign?.run {
            text = userItem.getSign()
            // The signature view is hidden when the signature is null or empty.
            setVisibleFlag(!userItem.getSign().isNullOrEmpty())
        }
        // Computed once from level and status, then passed to the age view below.
        val vipInfo = VipInfoUtil.getVipLevelRes(userItem.getVipLevel(), userItem.getVipStatus())
        val ypp_identityIcon = holder.getView<YppImageView>(R.id.G1)
        if (!TextUtils.isEmpty(userItem.identityIconUrl)) {
            ypp_identityIcon!!.run {
                visibility = View.VISIBLE
                loadUrl(userItem.identityIconUrl)
            }
        } else {
            ypp_identityIcon!!.visibility = View.GONE
        }


        val actionTV = holder.getView<TextView>(R.id.w2)
        actionTV?.run {
            // Chooses the mutual-follow label when getIsFriend() returns 1 and the
            // already-followed label otherwise.
            text = if (userItem.getIsFriend() == 1) "互相关注" else "已关注"
        }
        // Registering w2 lets the list's click handling receive taps on the action label.
        holder.addClickViewById(R.id.w2)

        val ga: ViewUserAge? = holder.getView<ViewUserAge>(R.id.y2)
        ga?.run {
            setAgeInfo("${userItem.getGender()}", "${userItem.getAge()}", vipInfo)
            setSVip(userItem.svipIcon)
        }

    }
}
