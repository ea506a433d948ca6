/*
 * Dialog click listener that ignores the dialog and button. It opens /webpage/entry through
 * ARouter, passing ApiConfig.micPermissionUrl as the url extra.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import android.content.DialogInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.network.ApiConfig

object WebPageClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        ARouter.getInstance().build("/webpage/entry")
                .withString("url", ApiConfig.micPermissionUrl)
                .navigation()
    }
}
