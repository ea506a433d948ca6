package com.bx.core.utils

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/** Opens a web page in the BX H5 screen (route /webpage/entry), with its title. */
object H5CompatNavigator {

    @JvmStatic
    fun open(context: Context, title: String?, url: String) {
        ARouter.getInstance().build("/webpage/entry")
            .withString("url", url)
            .withString("title", title)
            .navigation(context)
    }
}
