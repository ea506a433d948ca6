/*
 * Implements the IM account manager on top of the NIM client. Login goes through UserManager, and
 * the result is reported to the caller's callback and then to IMService's login listener. Login
 * state and status are read straight from NIMClient. Online-status observers are wrapped in NIM
 * observers, and the wrappers are kept in a map. A nested mixer combines the NIM status with the
 * Hermes socket channel state.
 */
package com.velvatra.nimlib.hm

import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.velvatra.hermes.adapter.auth.NimLoginInfo
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelState
import com.velvatra.hermes.channel.ichannel.ChannelStateConnected
import com.velvatra.hermes.channel.ichannel.IChannelStateObserver
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.services.interfaces.HIAccountService
import com.velvatra.imservice.AutoLoginService
import com.velvatra.imservice.IMService
import com.velvatra.imservice.base.IIMAccountManager
import com.velvatra.imservice.constant.StatusCodeEnum
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.imservice.sdk.RequestCallback
import com.velvatra.nimlib.utils.ConvertUtils
import com.velvatra.util.log.LogUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object HMAccountManager : IIMAccountManager {

    private val tag = HMAccountManager::class.java.simpleName

    /**
     * Maps each caller observer to the NIM observer that wraps it, so removal hands NIM the same
     * instance and a repeat registration is ignored.
     */
    private val observerMap = ConcurrentHashMap<IMObserver<StatusCodeEnum>, Observer<StatusCode>>()

    private val channelStatusMixer = ChannelStatusMixer()

    /**
     * Merges the NIM login status and the socket channel state into one StatusCodeEnum; an event
     * from either source recomputes it using the current value of the other.
     */
    class ChannelStatusMixer {
        // Starts as null, so the first non-null result counts as a change and is reported.
        private var statusCode: StatusCodeEnum? = null

        private val observers = CopyOnWriteArrayList<IMObserver<StatusCodeEnum>>()

        private val nimStatusObserver = object : Observer<StatusCode> {
            override fun onEvent(status: StatusCode?) {
                if (status != null) {
                    updateStatus(status, getChannelState())
                }
            }
        }

        private val channelStateObserver = object : IChannelStateObserver {
            override fun onChannelStateChanged(channelState: ChannelState) {
                updateStatus(getNimStatus(), channelState)
            }
        }

        private fun updateStatus(status: StatusCode, state: ChannelState) {
            val statusCodeEnum = convertStatus(status, state)

            // Observers hear only transitions; for example, if the socket stays connected while
            // NIM goes from NET_BROKEN to CONNECTING, both map to LOGINED and nothing is sent.
            if (statusCodeEnum != this.statusCode) {
                statusCode = statusCodeEnum

                for (observer in observers) {
                    observer.onEvent(statusCodeEnum)
                }
            }
        }

        // When NIM reports broken, not logged in, wrong password or connecting but the socket
        // channel is connected, the result is LOGINED; every other case uses NIM's status
        // converted as it is.
        private fun convertStatus(status: StatusCode, state: ChannelState): StatusCodeEnum {
            // 需要处理hermes Channel
            return when (status) {
                StatusCode.NET_BROKEN, StatusCode.UNLOGIN, StatusCode.PWD_ERROR, StatusCode.CONNECTING -> {
                    when {
                        state == ChannelStateConnected -> StatusCodeEnum.LOGINED
                        else -> ConvertUtils.convertNimStatusCode2Lib(status)
                    }
                }
                else -> ConvertUtils.convertNimStatusCode2Lib(status)
            }
        }

        fun getNimStatus(): StatusCode {
            return NIMClient.getStatus()
        }

        // Looks up the Hermes account service on each call and asks it for the ChannelSocket
        // state.
        fun getChannelState(): ChannelState {
            return HermesSDK.getService(HIAccountService::class.java).getChannelState(ChannelSocket)
        }
    }

    /**
     * Accounts with a non-forced login in flight; each login callback removes its account, and
     * logout2 clears the set.
     */
    private val loggingAccounts = HashSet<String>()

    /**
     * 登录云信
     */
    override fun login(account: String, token: String, callback: RequestCallback<Void>?) {

        // Always passes forceLogin = true, so the in-progress guard in loginNim is skipped on this
        // path.
        loginNim(account, token, forceLogin = true, callback = callback)

    }

    private fun loginNim(
        account: String,
        token: String,
        forceLogin: Boolean,
        callback: RequestCallback<Void>?
    ) {
        // An existing NIM login returns success at once, and IMService's login listener is not
        // told in this case.
        if (isLogined()) {
            callback?.onSuccess(null)
            LogUtil.info(tag, "已登录")
            return
        }

        if (!forceLogin) {
            // 避免因为本地登录和新的登录一致，导致重复登录
            if (!loggingAccounts.add(account)) {
                LogUtil.info(tag, "正在登录中..")
                return
            }
        }

        val info = NimLoginInfo(account, token, forceLogin)
        UserManager.loginWithInfo(info, object : RequestCallback<Void> {
            override fun onSuccess(o: Void?) {
                // Each outcome first removes the account so a retry is accepted, then informs the
                // caller, then IMService's login listener.
                loggingAccounts.remove(account)
                callback?.onSuccess(null)

                val imService = IMService.getInstance()
                imService.loginListener.onLoginSuccess(account)
            }

            override fun onFailed(code: Int) {
                loggingAccounts.remove(account)

                callback?.onFailed(code)

                val imService = IMService.getInstance()
                imService.loginListener.onLoginFailed(account, code.toString())
            }

            override fun onException(exception: Throwable?) {
                loggingAccounts.remove(account)

                callback?.onException(exception)

                val imService = IMService.getInstance()
                // An exception reaches the login listener with a null reason, while onFailed
                // passes the numeric code as a string.
                imService.loginListener.onLoginFailed(account, null)
            }
        })
    }

    /**
     * 自动重登录
     */
    override fun autoLogin() {
        // ARouter looks up an AutoLoginService implementation; when none is registered the result
        // is null and only an error is logged.
        val autoLoginService = ARouter.getInstance().navigation(AutoLoginService::class.java)
        autoLoginService?.autoLogin() ?: LogUtil.e("AutoLoginService no impl")
    }

    /**
     * 登出
     */
    override fun logout2() {
        // Clearing the set first lets a later non-forced login for any account go ahead, even if
        // an earlier one never called back.
        loggingAccounts.clear()
        NIMClient.getService(AuthService::class.java).logout()
    }

    /**
     * 是否已登陆
     */
    override fun isLogined(): Boolean {
        return NIMClient.getStatus() == StatusCode.LOGINED
    }


    /**
     * 当前账户状态
     */
    override fun getStatus(): StatusCodeEnum {
        // Converts the raw NIM status, without the channel mixing done by ChannelStatusMixer.
        return ConvertUtils.convertNimStatusCode2Lib(NIMClient.getStatus())
    }

    override fun addOnlineStatusObserver(imObserver: IMObserver<StatusCodeEnum>, observe: Boolean) {
        if (observe) {
            if (observerMap.containsKey(imObserver)) {
                return
            }

            val observer = object : Observer<StatusCode> {
                override fun onEvent(status: StatusCode?) {
                    imObserver.onEvent(ConvertUtils.convertNimStatusCode2Lib(status))
                }
            }
            NIMClient.getService(AuthServiceObserver::class.java)
                .observeOnlineStatus(observer, true)
            observerMap[imObserver] = observer
        } else {
            val observer = observerMap[imObserver]
            NIMClient.getService(AuthServiceObserver::class.java)
                .observeOnlineStatus(observer, false)
            observerMap.remove(imObserver)
        }
    }
}
