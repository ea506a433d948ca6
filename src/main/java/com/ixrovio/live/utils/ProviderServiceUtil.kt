/*
 * Looks up the IAccountInfoService implementation through ARouter on first access and returns that
 * same instance on later reads.
 */
package com.ixrovio.live.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.userinfo.provider.IAccountInfoService

class ProviderServiceUtil {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first reads trigger a single
         * ARouter lookup.
         */
        private val accountInfoServiceLazy: Lazy<IAccountInfoService> = lazy {
            ARouter.getInstance().navigation(IAccountInfoService::class.java)
        }
        val accountInfoService: IAccountInfoService
            get() = accountInfoServiceLazy.value
    }
}
