/*
 * Gives access to the account info service found through ARouter, looked up once and cached in the
 * companion object. getAccountInfoService goes through resolveAccountInfoService to the cached
 * lazy value, and either accessor can have its result supplied by PatchDispatcher instead.
 * getAccountInfoLazy builds a new Lazy on each call, so each returned instance asks the service
 * once.
 */
package com.ixrovio.usercenter.util

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.provider.IAccountInfoService
import com.velvatra.avenger.base.PatchDispatcher

class ProviderServiceUtil {

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so the ARouter navigation runs on the first
         * access from any thread, and its result is reused afterwards.
         */
        private val accountInfoServiceLazy = lazy {
            AppMethodBeat.i(52524)
            val provider: IAccountInfoService = ARouter.getInstance().navigation(IAccountInfoService::class.java)
            AppMethodBeat.o(52524)
            provider
        }

        private fun resolveAccountInfoService(): IAccountInfoService {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1107, 0)
            if (patchResult.isSupported) {
                return patchResult.result as IAccountInfoService
            }
            AppMethodBeat.i(52529)
            val value: IAccountInfoService = accountInfoServiceLazy.value
            AppMethodBeat.o(52529)
            return value
        }

        fun getAccountInfoService(): IAccountInfoService {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1107, 1)
            if (patchResult.isSupported) {
                return patchResult.result as IAccountInfoService
            }
            AppMethodBeat.i(52530)
            val value: IAccountInfoService = resolveAccountInfoService()
            AppMethodBeat.o(52530)
            return value
        }

        /** The signed-in user's account info, read from the service when the value is first asked for. */
        fun getAccountInfoLazy(): Lazy<AccountInfo?> = lazy { getAccountInfoService().getAccountInfo() }
    }

}
