/*
 * Watches network availability and app foregrounding. The network listener sets needReconnect when
 * the network drops and clears it when the network returns. onForeground consumes that flag and
 * then checks login and network availability. Both listeners are registered in init, so
 * constructing an instance is enough to start listening. Any app status change detaches the
 * network listener, and after that needReconnect keeps whatever value it had at that moment.
 */
package com.bx.im.avchat.utils

import com.bx.im.common.NetWorkStatusUtil
import com.bx.im.common.NetWorkStatusUtil.NetWorkStatusListener
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.app.AppLifecycleManager.AppStatusListener
import java.util.Vector

/**
 * 以下功能：
 * 1. 检测APP网络状态变化
 * 2. App前后台监听
 */
class AVCallListener() {
    // 是否需要重新连接
    private var needReconnect: Boolean = false

    /**
     * 网络连接监听
     */
    private val tcpNetWorkStatusListener: NetWorkStatusListener = object : NetWorkStatusListener {
        override fun onNetStatusChanged(isEnable: Boolean) {
            AppMethodBeat.i(45621)
            if (isEnable) {
                needReconnect = false
            } else if (!isEnable) {
                needReconnect = true
            }
            AppMethodBeat.o(45621)
        }
    }

    private val appStatusListener: AppStatusListener = object : AppStatusListener {
        override fun onAppStatusChanged() {
            AppMethodBeat.i(45620)
            NetWorkStatusUtil.removeListener(tcpNetWorkStatusListener)
            AppMethodBeat.o(45620)
        }

        override fun onForeground() {
            AppMethodBeat.i(45619)
            // With no pending network loss, foregrounding does nothing.
            if (!needReconnect) {
                AppMethodBeat.o(45619)
                return
            }
            // The flag is cleared before the login and network checks, so each recorded loss is
            // handled by one foregrounding at most.
            needReconnect = false
            val accountService = AccountService.getInstance()
            if (accountService.isLogin) {
                // 判断网络状态
                val envService = EnvironmentService.getInstance()
                if (NetWorkStatusUtil.isNetworkAvailable(envService.context)) {
                }
            }
            AppMethodBeat.o(45619)
        }

        override fun onBackground() {
        }
    }

    init {
        AppMethodBeat.i(45626)
        registerListeners()
        val notifyKeys: MutableList<String> = Vector()
        AppMethodBeat.o(45626)
    }

    /**
     * 注册监听
     */
    private fun registerListeners() {
        AppMethodBeat.i(45622)
        NetWorkStatusUtil.addListener(tcpNetWorkStatusListener)
        AppLifecycleManager.getInstance().addListener(appStatusListener)
        AppMethodBeat.o(45622)
    }


}
