package com.mivomex.common.util

import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.app.AppLifecycleManager

object FollowLimitManager {
    private var followLimitUrl = "example://webpage/push?yppHideNavBar=1&url=https://test-web.app.example/unfollow/index#/"

    @JvmName("getFollowLimitUrl1")
    fun getFollowLimitUrl() = followLimitUrl

    /** The unfollow page the config names (xxqUnFollowBatchUrl) replaces the default. */
    fun updateUnFollowBatchUrl(url: String) {
        followLimitUrl = url
    }


    /**
     * The negative button only dismisses. The positive one opens followLimitUrl through ARouter.
     */
    fun showFollowLimitDialog(message: String) {
        //弹出dialog
        val activity = AppLifecycleManager.getInstance().getCurrentActivity()
        LuxAlertDialog.Builder(activity)
            .setTitle(message)
            .setNegativeButton("下次再说", FollowLimitDismissListener)
            .setPositiveButton("去取消关注", FollowLimitUnfollowListener)
            .show();

    }
}
