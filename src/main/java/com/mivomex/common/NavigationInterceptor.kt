/*
 * Bridges ARouter's interceptor callbacks to FragmentResultRouter. Continuing starts the router's
 * screen for result with the stored request code and callback, while an interruption hands the
 * router's postcard to onInterrupt and drops the exception.
 */
package com.mivomex.common

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.callback.NavigationCallback

class NavigationInterceptor(private val router: FragmentResultRouter,
                            private val requestCode: Int,
                            private val callback: NavigationCallback?) : InterceptorCallback {
    override fun onContinue(postcard: Postcard) {
        FragmentResultRouter.navigateInternal(router, requestCode, callback)
    }

    override fun onInterrupt(exception: Throwable) {
        callback?.onInterrupt(router.postcard)
    }

}
