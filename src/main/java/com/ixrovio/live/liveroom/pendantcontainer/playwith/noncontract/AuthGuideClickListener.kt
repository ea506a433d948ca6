package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.content.DialogInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.network.ApiConfig

/**
 * The "go verify" button of the real-name prompt: opens the identity page in the web screen.
 */
object AuthGuideClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        ARouter.getInstance().build("/webpage/entry")
                .withString("url", ApiConfig.getIdentityUrl())
                .navigation()
    }
}
