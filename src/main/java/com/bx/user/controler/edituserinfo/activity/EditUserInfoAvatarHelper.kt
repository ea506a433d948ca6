/*
 * Maps avatar editing states onto an EditAvatarView: showAvatar loads a new image, showLoading and
 * reset switch overlays, and showErrorThenReset shows a hint that clears itself.
 */
package com.bx.user.controler.edituserinfo.activity

import com.bx.core.base.BXBaseActivity
import com.bx.user.widget.EditAvatarView

class EditUserInfoAvatarHelper(val avatarView: EditAvatarView, activity: BXBaseActivity?) {

    /**
     * 重新加载头像
     *
     * @param avatar        头像地址
     * @param underVerified 是否审核中
     */
    fun showAvatar(avatar: String?, underVerified: Boolean) {
        // Null or empty addresses leave the current display untouched.
        if (avatar.isNullOrEmpty()) {
            return
        }
        avatarView.loadAvatar(avatar)
        avatarView.hideCover()
        if (underVerified) {
            avatarView.showRetry()
        }
    }

    /**
     * 显示头像加载状态
     */
    fun showLoading() {
        avatarView.showLoading()
    }

    /**
     * 头像保存无效，重置。头像会恢复到原始状态。
     */
    fun reset() {
        avatarView.hideAll()
    }

    /**
     * 显示错误提示，4秒后复原
     *
     * @param msg 提示消息
     */
    fun showErrorThenReset(msg: String?) {
        avatarView.showUploadHint(msg)
        // After 4000 ms hideAll runs, whatever the view shows by then.
        avatarView.postDelayed({ avatarView.hideAll() }, 4 * 1000L)
    }

}
