/*
 * Shows the avatar card on the profile-editing list from a UserBasicInfoResponse.
 * onCreateViewHolder stores the three child views in lateinit fields and sizes the container, so
 * it must run before bindItem. bindItem then hands off to bindUserInfo, which loads the image,
 * registers the container click and toggles the audit label. The fields hold only one set of
 * views, so each newly created holder replaces the references from the one before.
 */
package com.ixrovio.usercenter.personal.edit.brickview

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.UserBasicInfoResponse
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.brick.core.BrickViewHolder
import com.velvatra.brick.core.brickview.BaseVerticalBrickView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.ScreenUtil

class EditUserAvatarBrickView(@LayoutRes layoutResId: Int) : BaseVerticalBrickView<UserBasicInfoResponse>(layoutResId) {

    lateinit var avatarContainer: View
    lateinit var avatarImage: YppImageView
    lateinit var avatarAuditView: TextView

    private val handler = Handler()
    private var pendingRunnable: Runnable? = null


    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BrickViewHolder {
        val holder = super.onCreateViewHolder(parent, position)
        avatarContainer = holder.findChildView(R.id.rlPicAvatar)
        avatarImage = holder.findChildView(R.id.ivAvatar)
        avatarAuditView = holder.findChildView(R.id.tvAvatarAudit)

        //调整尺寸，屏幕宽度的一半
        val contentWidth = (ScreenUtil.getScreenWidth() - QMUIDisplayHelper.dpToPx(42)) / 2
        // Only the height is set here, and the width stays as the layout gives it.
        avatarContainer.layoutParams.height = contentWidth
        return holder
    }

    override fun bindItem(item: UserBasicInfoResponse, holder: BrickViewHolder) {
        bindUserInfo(item, holder)
    }

    fun bindUserInfo(userInfo: UserBasicInfoResponse, holder: BrickViewHolder) {
        val avatar = userInfo.avatar
        loadAvatar(avatar)

        // The tap is registered on the rlPicAvatar container, so the holder's child-click handling
        // fires for the whole card and not just the image.
        holder.addChildClickListener(R.id.rlPicAvatar)

        //头像审核中
        if (userInfo.auditStatus != null && userInfo.auditStatus.avatar == 0) {
            avatarAuditView.setVisibility(View.VISIBLE)
        } else {
            avatarAuditView.setVisibility(View.GONE)
        }
    }

    private fun loadAvatar(url: String?) {
        avatarImage.setVisibility(View.VISIBLE)
        // The image gets 8dp rounded corners, and the url is passed to load unchanged even when it
        // is null.
        avatarImage.setCornerRadius(LuxScreenUtil.dp2px(8f)).load(url)
    }

    fun cancelPending() {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable!!)
        }
    }
}
