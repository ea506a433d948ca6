package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import android.content.DialogInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.network.ApiConfig

object OpenWebPageClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Ignores which button was pressed; every click opens the mic permission page.
        ARouter.getInstance().build("/webpage/entry")
            .withString("url", ApiConfig.micPermissionUrl)
            .navigation()
    }

}
