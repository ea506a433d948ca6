/*
 * Answers the H5 container's app-info queries from fixed strings and from the account, anti-fraud,
 * network, channel and debug services. No state is kept, so each getter reads its source again on
 * every call. The environment value is the integer from getEnvType, sent as text.
 */
package com.ixrovio.h5container.module

import com.ishumei.smantifraud.SmAntiFraud
import com.mivomex.common.util.AppUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.module.H5AppInfoModule
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.NetworkUtils

class XxqH5AppInfoModule : H5AppInfoModule {

    override fun getAppVersion(): String = "6.6.0"

    override fun getAppId(): String = "com.mivomex.xiaoxingqiu"
    override fun getAccessToken(): String {
        // The !! throws a NullPointerException when getInstance returns null, so no token is
        // returned in that case.
        val accountService = AccountService.getInstance()!!
        return accountService.token
    }

    override fun getDeviceId(): String {
        return SmAntiFraud.getDeviceId()
    }

    override fun getNetworkType(): String {
        return NetworkUtils.getNetWorkTypeName(EnvironmentService.getInstance().context)
    }

    override fun getChannel(): String {
        return AppUtil.getChannel()
    }

    override fun getEnvironment(): String {
        // Yields "2", "1" or "0" as text; for example, a test environment that is not pre gives
        // "1".
        return getEnvType().toString()
    }

    override fun getExtraInfo(): String? {
        return null
    }

    /**
     * 环境 :0线上(真实) 1线下测试 2线上测试（灰度模板）
     */
    private fun getEnvType(): Int {
        // Pre is checked before test, so if both flags are true the result is 2.
        if (DebugService.getInstance().isPreEnvironment()) {
            return 2
        } else if (DebugService.getInstance().isTestEnv()) {
            return 1
        }
        return 0
    }
}
