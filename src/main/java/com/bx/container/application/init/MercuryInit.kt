/*
 * Starts and configures the Mercury tunnel in the main process once the EVENT_SM_SERVER_ID_RESULT
 * event arrives or two seconds pass. delayInit hands the work to a one-off background thread.
 * There, initServices opens the preferences, captures the current account triple and registers the
 * IM, account and foreground/background listeners, then runs the first fetchConfig. fetchConfig
 * picks the environment and downloads the config for applyConfig, falling back to the copy kept by
 * saveConfig when the request fails. applyConfig pushes timings and client details into Config,
 * wires Common's reporters and Mercury's status callback, then stops or starts the tunnel
 * according to the c flag.
 */
package com.bx.container.application.init

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.bx.container.application.YPPApplication
import com.bx.im.init.IMInitStatusObserver
import com.bx.repository.UserManager
import com.bx.repository.model.userinfo.BaseUserInfo
import com.ishumei.smantifraud.SmAntiFraud
import com.elralix.net.ApiServiceManager
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.misc.Misc
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Mercury WebSocket 隧道初始化
 */
class MercuryInit : ModuleInit() {
    companion object {
        private const val TAG = "MercuryInit"
    }

    /**
     * Name of the preferences file that backs both loadCachedConfig and saveConfig.
     */
    private val SP_NAME = "mercury"

    /**
     * 等待数美serverId获取结果
     */
    private val syncLatch = CountDownLatch(1)
    /**
     * Stays null until initServices runs, so before then loadCachedConfig returns null and
     * saveConfig writes nothing.
     */
    private var prefs: SharedPreferences? = null

    /**
     * 账号信息，包含 uid, token, accessToken
     */
    var accountInfo: Triple<String, String, String>? = null

    /**
     * Registered at construction so the event can be caught before delayInit runs. The handler
     * releases the latch and then unregisters itself, so later events are not handled.
     */
    init {
        EventManager.putHandler(
            "EVENT_SM_SERVER_ID_RESULT",
            this,
            { _: String? ->
                LogUtil.debug(TAG, "数美serverId获取成功,执行syncLatch.countDown()")
                try {
                    syncLatch.countDown()
                } catch (ignore: Throwable) {
                }
                EventManager.unregisterEvent("EVENT_SM_SERVER_ID_RESULT", this)
            }
        )
    }

    /**
     * Only the process whose name equals the package name initialises this module.
     */
    override fun shouldInit(application: Application?, processName: String?): Boolean {
        return application?.packageName == processName
    }

    override fun init(application: Application?) {
        /* no impl*/
    }

    override fun tag(): String {
        return TAG
    }

    override fun delayInit(application: Application?) {
        // A dedicated thread is used because the latch wait below can block for up to two seconds.
        // Any throwable from the wait or from initServices is only logged.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            // The await result is not checked, so initServices runs both when the event arrived
            // and when the 2000 ms wait ran out.
            try {
                /* 等待数美serverId获取结果，最多2秒 */
                syncLatch.await(2000, TimeUnit.MILLISECONDS)
                initServices(application)
            } catch (e: Throwable) {
                LogUtil.info(TAG, "asyncInit error ${e.message}")
            }
        }
        // shutdown lets the already submitted task finish and then releases the thread.
        executor.shutdown()
    }

    private fun initServices(application: Application?) {
        prefs = application?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val imObserver = IMInitStatusObserver
        // Captures the credentials of a user who is already logged in, so onLogout2 has a triple
        // to send even if onInit never fires.
        if (imObserver.isLoggedInNonTeeny) {
            UserManager.getInstance().let {
                accountInfo = Triple(it.uid, it.token, it.accessToken)
            }
        }
        imObserver.addObserver(object : IMInitStatusObserver.IIMInitStatusObserver {

            // Refreshes the triple from UserManager on each IM init and logs in to Mercury with
            // it, passing empty strings for null parts.
            override fun onInit() {
                val userManager = UserManager.getInstance()
                accountInfo = Triple(userManager.uid, userManager.token, userManager.accessToken)
                LogUtil.info(TAG, "onLogin accessToken empty:${accountInfo?.third.isNullOrEmpty()}")
                Mercury.login(
                    accountInfo?.first ?: "",
                    false,
                    AppID,
                    accountInfo?.second ?: "",
                    accountInfo?.third ?: ""
                )
            }

            // Sends the stored credentials with the second argument set to true and then clears
            // them. If no triple is held, nothing is sent.
            override fun onLogout2() {
                accountInfo?.let {
                    Mercury.login(
                        it.first ?: "",
                        true,
                        AppID,
                        it.second ?: "",
                        it.third ?: ""
                    )
                }
                accountInfo = null
            }
        })
        AccountService.getInstance().addListener(object : AccountListener {
            override fun onLogin(sender: IAccountService?, type: LoginType?) {
            }

            // An account logout resets Mercury's modules, separately from the IM logout path
            // above.
            override fun onLogout(sender: IAccountService?) {
                Mercury.resetModules()
            }

            override fun onUpdated(sender: IAccountService?) {
            }
        })
        // Every foreground or background switch reports the state. Returning to the foreground
        // also refetches the config, which applies it again.
        AppLifecycleManager.getInstance().addListener(object : AppLifecycleManager.AppStatusListener {
            override fun onForeground() {
                reportFrontBackState()
                fetchConfig(application)
            }

            override fun onBackground() {
                reportFrontBackState()
            }

            override fun onAppStatusChanged() {
            }
        })
        // The first config fetch runs only after all listeners are registered.
        fetchConfig(application)
    }

    /**
     * 请求mercury配置接口
     */
    fun fetchConfig(application: Application?) {
        // Both the request and its callbacks run on IO threads, so applyConfig and saveConfig run
        // off the main thread.
        val flowable = ApiServiceManager.getInstance()
                .obtainService(Release::class.java)
                .config()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
        val service = EnvironmentService.getInstance()
        // Non-overseas builds always use RELEASE. Overseas builds follow the debug flags, with dev
        // checked before UAT. The env is set before the request is subscribed.
        if (!service.isOverseas) {
            Config.setEnv(Config.Env.RELEASE)
        } else {
            when {
                DebugService.getInstance().isDevEnv() -> Config.setEnv(Config.Env.DEV)
                DebugService.getInstance().isUatEnv() -> Config.setEnv(Config.Env.UAT)
                else -> Config.setEnv(Config.Env.RELEASE)
            }
        }
        flowable.subscribe(object : ResultSubscriber<ConfigBean>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                // On a network error the cached config is applied instead. If nothing has been
                // saved yet, the defaults in loadCachedConfig apply, and c defaults to true, which
                // stops the tunnel.
                loadCachedConfig()?.let { applyConfig(application, it) }
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                loadCachedConfig()?.let { applyConfig(application, it) }
            }

            override fun onSuccesses(model: ConfigBean?) {
                super.onSuccesses(model)
                // Only a non-null model is applied, and it is then persisted as the fallback for
                // later failures.
                model?.let { applyConfig(application, it);saveConfig(it) }
            }
        })
    }

    /**
     * 加载缓存的配置
     */
    fun loadCachedConfig(): ConfigBean? =
        prefs?.let {
            // Builds a bean from saved values or defaults; for example, pt 25 and pi 45 become
            // 25000 and 45000 ms in applyConfig. bpi and cbc are not stored, so they keep
            // ConfigBean's own initial values.
            ConfigBean().apply {
                c = it.getBoolean("c", true)
                pt = it.getInt("pt", 25)
                pi = it.getInt("pi", 45)
                ht = it.getInt("ht", 25)
                ct = it.getInt("ct", 8)
                ei = it.getInt("ei", 180)
            }
        }

    /**
     * 保存配置
     */
    fun saveConfig(config: ConfigBean) {
        prefs?.edit()?.let {
            it.putBoolean("c", config.c)
            it.putInt("pt", config.pt)
            it.putInt("pi", config.pi)
            it.putInt("ht", config.ht)
            it.putInt("ct", config.ct)
            it.putInt("ei", config.ei)
            // commit writes synchronously, which here happens on the IO thread that fetchConfig
            // uses.
            it.commit()
        }
    }

    /**
     * 上报前后台切换状态
     */
    private fun reportFrontBackState() {
        // The state is sent to the tunnel only while the socket is ACTIVE; otherwise it is only
        // logged. The HANDSHAKE_SUCCESS callback reports it again after login.
        val isBackground = !AppLifecycleManager.getInstance().isForeground
        val tunnel = Mercury.tunnel
        if (tunnel?.getSocketStatus() == SocketStatus.ACTIVE) {
            Common.reportBackground(isBackground)
        }
        LogUtil.log("reportFrontBackState, isBackground:" + isBackground)
    }

    /**
     * 应用配置信息到 Mercury
     */
    fun applyConfig(application: Application?, model: ConfigBean) {
        Config.let {
            it.setStopped(model.c)
            // Config values arrive in seconds and each is multiplied by 1000L. For example, ct 8
            // gives an 8000 ms connect timeout and ei 180 gives a 180000 ms reconnect threshold.
            it.heartBeatTimeoutMillis = model.pt * 1000L
            it.heartBeatMillis = model.pi * 1000L
            it.handshakeTimeoutMillis = model.ht * 1000L
            it.connectTimeoutMillis = model.ct * 1000L
            it.reconnectThreshold = model.ei * 1000L
            it.backgroundHeartBeatMillis = model.bpi * 1000L
            it.isBackgroundConnectDisabled = model.cbc
            // Client info is rebuilt on every apply, so the device id, versions and yppNo reflect
            // the time of the latest fetch or fallback.
            val userInfoService = AccountService.getInstance().getService(BaseUserInfo::class.java)
            val properties = JSONObject().apply {
                put("d", SmAntiFraud.getDeviceId())
                put("p", 2)
                put("a", AppID)
                put("sv", "${Build.VERSION.SDK_INT}")
                put("av", AppUtil.getVersionName())
                put("u", userInfoService.yppNo)
                put("bd", "com.yitantech.gaigai")
                val cpuInfo = Misc.getCpuInfo()
                val ram = Misc.getTotalMemoryMb()
                put("m", "${Build.MANUFACTURER} ${Build.MODEL}")
                put("e", JSONObject().apply {
                    put("cpu", cpuInfo["Hardware"])
                    put("memory", "${ram}MB")
                })
            }
            it.setClientInfo(properties)

            // The connectivity manager is only set when an application is available.
            application?.let {
                Common.setConnectivityManager(it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            }
            // Log output from Common is discarded.
            Common.logListener = { _, _ -> }
            // Maps each (time, key, throwable) triple to a Report.Data that carries the
            // throwable's message. An empty batch is not posted, and any exception while building
            // or sending the report is swallowed.
            Common.exceptionReporter = { tunnelType, exceptions ->
                try {
                    Report().apply {
                        common = Report.Common().apply { tunneltype = tunnelType.toString() }
                        data = exceptions.toMutableList()
                                .map {
                                    Report.Data().apply {
                                        time = it.first
                                        key = it.second
                                        details = JSONObject().apply { put("message", it.third.message) }
                                    }
                                }
                                .toTypedArray()
                    }.let {
                        if (it.data.isNotEmpty()) {
                            ApiServiceManager.getInstance()
                                    .obtainService(Release::class.java)
                                    .postReport(it)
                                    .compose(RxSchedulers.ioToMain())
                                    .subscribe(object : ResultSubscriber<Any>() {})
                        }
                    }
                } catch (e: Exception) {
                }
            }

            Mercury.let {
                // After each successful handshake, logs in again with the current UserManager
                // credentials and reports the foreground state. This happens only when uid and
                // token are non-empty and the IM user is logged in.
                it.statusCallback = {
                    if (it == TunnelStatus.HANDSHAKE_SUCCESS) {
                        UserManager.getInstance().apply {
                            val accId = token
                            val accessToken = this.accessToken ?: ""
                            LogUtil.info(TAG, "networkStatusCallback accessToken empty:${accessToken.isEmpty()}")
                            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(accId) && IMInitStatusObserver.isLoggedInNonTeeny) {
                                Mercury.login(uid, false, AppID, accId, accessToken)
                                reportFrontBackState()
                            }
                        }
                    }
                }
                // The tunnel is started or stopped only in the main process. When c is true it is
                // stopped; otherwise a started instance is first re-initialised, so the new Config
                // values are picked up, and then started.
                if (application?.packageName == YPPApplication.getProcessName(application)) {
                    if (model.c) {
                        it.stop()
                    } else {
                        // 已启动则先重新初始化，再启动
                        if (it.started.get()) {
                            it.init()
                        }
                        it.start()
                    }
                }
            }
        }
    }

    /**
     * Retrofit interface obtained through ApiServiceManager. config returns the bean wrapped in
     * ResponseResult, and postReport sends the exception batches built in applyConfig.
     */
    @Host("https://api.service.example")
    interface Release {

        /**
         * 获取mercury配置
         */
        @GET("msg/appkit/mercury/config")
        fun config(): Flowable<ResponseResult<ConfigBean>>

        /**
         * 上报
         */
        @POST("mercury-report")
        fun postReport(@Body report: Report): Flowable<ResponseResult<Any>>
    }
}
