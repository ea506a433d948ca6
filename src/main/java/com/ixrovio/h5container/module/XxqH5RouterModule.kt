/*
 * Parses an H5 URL string into a Uri and navigates to it through ARouter.
 */
package com.ixrovio.h5container.module

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.android.h5container.module.H5RouterModule

class XxqH5RouterModule : H5RouterModule {

    override fun navigate(context: Context, url: String) {
        val host = Uri.parse(url)
        // Navigation happens only when Uri.parse returns a non-null value.
        if (null != host) {
            ARouter.getInstance().build(host).navigation()
        }
    }

}
