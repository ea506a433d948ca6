/*
 * Manages the user's session and the follow-up login to the NIM service. `login` stores the
 * account, opens the per-account database, sets up the connection adapter and observers, and then
 * logs in through `AuthManager` and starts the channels; `logout` undoes this.
 * `loginNimWithConfig` starts a polling loop: `obtainNimConfig` schedules a delayed job, and that
 * job fetches config over TCP (`loopSocket`) if `MercuryChannel` is connected and over HTTP
 * (`loopNet`) otherwise. Each round may log into NIM and schedules the next round, until `logout`
 * cancels `pollingJob` or `isLoggedIn` turns false. `init` must run before `login`, or
 * `onAuthLoggedIn` throws.
 */
package com.velvatra.hermes.adapter.auth

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.ConnectionAdapter
import com.velvatra.hermes.adapter.channel.ChannelManager
import com.velvatra.hermes.adapter.message.GlobalMessageObserver
import com.velvatra.hermes.channel.auth.AuthManager
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.ichannel.ChannelStateConnected
import com.velvatra.hermes.channel.mercury.ConnectedManager
import com.velvatra.hermes.channel.mercury.MercuryChannel
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.nim.NimManager
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.ImYunxinConfig
import com.velvatra.hermes.channel.repository.model.isYunxin
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.sdk.RequestCallback
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * function：用户管理类
 */
object UserManager {

    /**
     * Set by init; onAuthLoggedIn needs it non-null and throws without it.
     */
    private var appContext: Context? = null

    // 当前登录账户信息
    private var currentAccount: AccountInfo? = null

    // 传给HTTP请求的请求对象
    private val requestLock = Object()

    /**
     * Within this object, only loginNim sets it to true and only logout clears it;
     * loginNimWithConfig reads it to choose between an immediate NIM login and a deferred one.
     */
    private val nimLoginInProgress = AtomicBoolean(false)

    /**
     * Must be called before login, since onAuthLoggedIn depends on the stored context.
     */
    fun init(appContext: Context) {
        AppMethodBeat.i(29716)
        this.appContext = appContext
        MessageCenter.setGlobalMsgObserver(GlobalMessageObserver)
        AppMethodBeat.o(29716)
    }

    /**
     * Dropping the adapter after disconnecting means the next onAuthLoggedIn builds a new
     * ConnectionAdapter instead of reusing the old one.
     */
    private fun clearSession(){
        AppMethodBeat.i(29717)
        currentAccount = null
        HDBHelper.releaseTriggers()
        GlobalMessageObserver.unregisterSessionObserver()
        OperationHelper.connectionAdapter?.disconnect()
        OperationHelper.connectionAdapter = null
        AppMethodBeat.o(29717)
    }

    // 监听到AccountInfo改变，重置SessionCenter
    private fun onAuthLoggedIn(info: AccountInfo) {
        AppMethodBeat.i(29719)
        // The database is opened for this account's accid and uid before the session observer and
        // session center are set up.
        appContext?.let { context ->
            HDBHelper.init(context, info.accid, info.uid)
            // An existing adapter is kept, so calling login again without logout reuses it.
            if (OperationHelper.connectionAdapter == null) {
                OperationHelper.connectionAdapter = ConnectionAdapter()
            }
            GlobalMessageObserver.registerSessionObserver()
            OperationHelper.connectionAdapter?.sessionCenter?.let { center ->
                center.initSessionCenter()
                center.resetAdapter(OperationHelper.connectionAdapter)
            }
        } ?: run {
            // Without init, the trace is closed and an exception is thrown, so login stops before
            // AuthManager.login and channel setup.
            HLogUtil.logError("UserManager", "onAuthLoggedIn: appContext is null")
            AppMethodBeat.o(29719)
            throw Exception("Please call init first!")
        }
        AppMethodBeat.o(29719)
    }

    /**
     * 检查用户是否已登录
     * 

     * @return 已登录返回true，否则返回false
     */
    fun isLoggedIn(): Boolean {
        AppMethodBeat.i(29721)
        // The login state comes from AuthManager, not from currentAccount, so the two can differ.
        val isLogin = AuthManager.isLoggedIn()
        AppMethodBeat.o(29721)
        return isLogin
    }

    /**
     * 获取账户ID
     * 

     * @return 账户ID，如未登录或AccountInfo为null，返回空字符串
     */
    fun getAccountId(): String {
        AppMethodBeat.i(29724)
        // Returns an empty string when no account is stored.
        val accountId = currentAccount?.accid ?: ""
        AppMethodBeat.o(29724)
        return accountId
    }

    /**
     * 获取Token
     * 

     * @return Token，如未登录或AccountInfo为null，返回空字符串
     */
    fun getAccountToken(): String {
        AppMethodBeat.i(29726)
        val accountToken = currentAccount?.accessToken ?: ""
        AppMethodBeat.o(29726)
        return accountToken
    }

    /**
     * 登录
     *

     * @param accountInfo 账户信息
     */
    fun login(accountInfo: AccountInfo) {
        AppMethodBeat.i(29727)
        HLogUtil.logDebug("UserManager", "login ${accountInfo.accid} last=${currentAccount?.accid}")
        // Switching to a different account (by equality) first logs out of AuthManager; logging in
        // again with an equal account skips that step.
        if(currentAccount != null && currentAccount != accountInfo) {
            AuthManager.logout()
        }
        currentAccount = accountInfo
        // Installed again here because logout sets the global observer to null.
        MessageCenter.setGlobalMsgObserver(GlobalMessageObserver)
        // The local session is set up before AuthManager.login and channel initialisation run.
        onAuthLoggedIn(accountInfo)
        AuthManager.login(accountInfo)
        ChannelManager.initChannel()
        AppMethodBeat.o(29727)
    }

    /**
     * 登出
     */
    fun logout() {
        AppMethodBeat.i(29729)
        HLogUtil.logDebug("UserManager", "hermes logout ")
        nimLoginInProgress.compareAndSet(true,false)
        // Polling is cancelled first so no new round starts; rounds already in flight stop
        // themselves through their isLoggedIn checks.
        cancelPollingJob()
        ConnectedManager.reset()
        AuthManager.logout()
        ChannelManager.clearChannel()
        clearSession()
        currentAccount = null
        // After logout, init or the next login installs the global observer again.
        MessageCenter.setGlobalMsgObserver(null)
        AppMethodBeat.o(29729)
    }

    /**
     * 登录NIM
     *

     * @param loginIfo NIM登录信息
     * @param callback 请求回调
     */
    fun loginNimWithConfig(loginIfo: NimLoginInfo,callback: RequestCallback<Void>?) {
        AppMethodBeat.i(29731)
        // NIM login requires a Hermes login, otherwise the callback receives an exception and
        // nothing is scheduled.
        if (!isLoggedIn()) {
            callback?.onException(Exception("please login hermes first"))
            AppMethodBeat.o(29731)
            return
        }
        val loginWrapper = NimLoginWrapper(loginIfo, callback)
        // Polling starts at once (delay 0) in both branches below.
        obtainNimConfig(loginWrapper)
        // Example: forceLogin=false and no login in progress means the cached config is read from
        // the database on a coroutine, and the login happens only if isYunxin accepts it;
        // forceLogin=true calls loginNim directly.
        if (!loginIfo.forceLogin && !nimLoginInProgress.get()) {
            CoroutinePool.createScope().launch  {
                val config = HDBHelper.getCommInfoControl().queryInfoContent()
                HLogUtil.logDebug("UserManager", "loginNim accId=${loginIfo.accId} config=${config}")
                if (isYunxin(JsonUtil.fromJson2(config, ImYunxinConfig::class.java))) {
                    loginNim(loginWrapper)
                }
            }
            AppMethodBeat.o(29731)
            return
        }
        loginNim(loginWrapper)
        AppMethodBeat.o(29731)
    }

    /**
     * 基于HTTP的网络轮询方式
     *

     * @param loginWrapper NIM登录信息及回调
     * @param delayTime    上次请求响应给出的离线拉取间隔
     */
    private fun loopNet(loginWrapper: NimLoginWrapper, delayTime: Int) {
        AppMethodBeat.i(29732)
        // The response callback drives the loop, because both branches schedule the next round
        // through obtainNimConfig.
        HttpRequest.getLoginNimConfig(requestLock, object : Callback<Any, ImYunxinConfig> {
            override fun onSuccess(request: Any, config: ImYunxinConfig) {
                AppMethodBeat.i(29563)
                HLogUtil.logDebug("UserManager", "loopNet onResponse= result=${JsonUtil.toJson2(config)}")
                // A logout during the request makes the response be ignored, and no next round is
                // scheduled, which ends the polling.
                if (!isLoggedIn()) {
                    HLogUtil.logDebug("UserManager", "loopNet un login")
                    AppMethodBeat.o(29563)
                    return
                }
                updateNimConfigAndChannel(config)
                if (isYunxin(config)) {
                    loginNim(loginWrapper)
                }
                // Example: if the config has poll=30, the next round runs after 30 seconds; if
                // poll is null, the previous delayTime is used again.
                val pollInterval = config?.poll ?: delayTime
                obtainNimConfig(loginWrapper, pollInterval)
                AppMethodBeat.o(29563)
            }

            override fun onError(request: Any, exception: Throwable?) {
                AppMethodBeat.i(29565)
                HLogUtil.logDebug("UserManager", "loopNet onFailure= exception=${exception?.message}")
                if (!isLoggedIn()) {
                    HLogUtil.logDebug("UserManager", "loopNet un login")
                    AppMethodBeat.o(29565)
                    return
                }
                // A failed request still attempts a NIM login; loginNim returns early if NIM is
                // already logged in.
                loginNim(loginWrapper)
                obtainNimConfig(loginWrapper, delayTime) // 网络失败时使用原轮询间隔重试
                AppMethodBeat.o(29565)
            }
        })
        AppMethodBeat.o(29732)
    }

    /**
     * 基于TCP长连接方式
     *

     * @param loginWrapper  NIM登录信息及回调
     * @param lastDelayTime 非第一次轮询时，上次请求响应给出的离线拉取间隔
     */
    private fun loopSocket(loginWrapper: NimLoginWrapper, lastDelayTime: Int) {
        AppMethodBeat.i(29734)
        // The connect callback plays the same role as the HTTP callback in loopNet: it checks the
        // login, applies the config and schedules the next round.
        MercuryChannel.connect { success, result ->
            AppMethodBeat.i(29567)
            HLogUtil.logDebug("UserManager", "loopSocket success=$success result=$result")
            if (!isLoggedIn()) {
                HLogUtil.logDebug("UserManager", "loopSocket un login")
                AppMethodBeat.o(29567)
                return@connect
            }
            var pollInterval: Int? = null
            // Only a successful, non-empty result is parsed; on failure, for example
            // success=false, the interval falls back to lastDelayTime.
            if (success && !result.isNullOrEmpty()) {
                val config = JsonUtil.fromJson2(result, ImYunxinConfig::class.java)
                updateNimConfigAndChannel(config)
                if (isYunxin(config)) {
                    loginNim(loginWrapper)
                }
                pollInterval = config?.poll
            }
            pollInterval = pollInterval?: lastDelayTime
            obtainNimConfig(loginWrapper, pollInterval)
            AppMethodBeat.o(29567)
        }
        AppMethodBeat.o(29734)
    }

    /**
     * 保存NIM配置，并按配置更新通道
     *
     * @param response
     */
    fun updateNimConfigAndChannel(response: ImYunxinConfig?) {
        AppMethodBeat.i(29735)
        // A null config leaves the channel unchanged.
        response?.let {
            ChannelManager.updateChannel(it.useMercury)
        }
        // Runs on a new coroutine, so the caller does not wait, and it runs even when response is
        // null.
        CoroutinePool.createScope().launch  {
            HDBHelper.getCommInfoControl().deleteByKey(JsonUtil.toJson2(response))
        }
        AppMethodBeat.o(29735)
    }

    /**
     * 获取NIM配置
     *
     * @param loginWrapper NIM登录信息及回调
     * @param delayTime    延迟秒数
     */
    fun obtainNimConfig(loginWrapper: NimLoginWrapper, delayTime: Int = 0) {
        // delayTime is in seconds; the default of 0 schedules the first round without delay.
        AppMethodBeat.i(29737)
        if (!isLoggedIn()) {
            HLogUtil.logDebug("UserManager", "loopSocket un login")
            AppMethodBeat.o(29737)
            return
        }
        // Scheduling happens on an IO coroutine, so this method returns before pollingJob is
        // replaced.
        CoroutinePool.createScope().launch(Dispatchers.IO) {
            // Uses the same lock as cancelPollingJob, so concurrent calls cancel the previous job
            // before storing a new one, leaving one job stored.
            synchronized(this@UserManager) {
                // 若之前有轮询，则先取消
                cancelPollingJob()
                pollingJob = CoroutinePool.createScope().launch {
                    // Seconds are converted to milliseconds: 30 becomes 30000 ms.
                    delay((delayTime * 1000L))
                    // The transport is chosen when the delay ends, not when the round is
                    // scheduled.
                    if (MercuryChannel.getState() is ChannelStateConnected) {
                        loopSocket(loginWrapper, delayTime)
                    } else {
                        loopNet(loginWrapper, delayTime)
                    }
                }
            }
        }
        AppMethodBeat.o(29737)
    }

    // 轮询任务
    private var pollingJob: Job? = null

    /**
     * 取消轮询任务(协程)
     */
    private fun cancelPollingJob() {
        AppMethodBeat.i(29740)
        synchronized(this) {
            pollingJob?.cancel()
            pollingJob = null
        }
        AppMethodBeat.o(29740)
    }

    /**
     * NIM登录
     *
     * @param loginWrapper
     */
    public fun loginNim(loginWrapper: NimLoginWrapper) {
        AppMethodBeat.i(29742)
        // The early return on an existing NIM login keeps repeated polling rounds from logging in
        // again.
        if (!isLoggedIn() || NimManager.isLoggedIn) {
            AppMethodBeat.o(29742)
            return
        }
        // This only changes false to true; if the flag is already true it stays set.
        nimLoginInProgress.compareAndSet(false, true)
        CoroutinePool.createScope().launch(Dispatchers.IO) {
            // The wrapper carries the caller's callback into NimManager.login.
            NimManager.login(loginWrapper)
        }
        AppMethodBeat.o(29742)
    }
}
