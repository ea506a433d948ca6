package com.mivomex.common.util

import android.content.DialogInterface
import com.alibaba.android.arouter.launcher.ARouter

object FollowLimitUnfollowListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The URL is read at click time, so the current followLimitUrl is used.
        ARouter.getInstance().build(FollowLimitManager.getFollowLimitUrl()).navigation()
    }
}
