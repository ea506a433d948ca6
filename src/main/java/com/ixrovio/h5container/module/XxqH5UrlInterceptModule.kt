package com.ixrovio.h5container.module

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.module.H5UrlInterceptModule

/**
 * A page's navigation to an address that is no web page (one of the app's schemes) goes to the
 * app's router, which opens its screen; web pages load in the page as usual.
 */
class XxqH5UrlInterceptModule : H5UrlInterceptModule {
    override fun intercept(h5Context: H5Context?, url: String?): Boolean {
        if (url.isNullOrEmpty() || url.startsWith("http")) {
            return false
        }
        ARouter.getInstance().build(Uri.parse(url)).navigation(h5Context?.activity)
        return true
    }
}
