/*
 * Sets up and runs a long-lived Mercury tunnel client for the app's main process, tied to account
 * and foreground events. delayInit registers an account listener that logs in or reconnects the
 * tunnel and a lifecycle listener that refetches remote config on each foreground. tryStart
 * fetches that config over HTTP, stores it in the "mercury" preferences, and falls back to the
 * stored copy when the request fails. applyConfig copies the timings into Config, installs the
 * logging, error-report, status and push callbacks, then stops or starts the tunnel. userId is
 * shared between the account listener, connect and the handshake callback.
 */
package com.ixrovio.application.init

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ishumei.smantifraud.SmAntiFraud
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.logan.qiniu.QiNiuApi
import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.misc.Misc
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.AppUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Module entry point; all real work is deferred to delayInit, so nothing here runs before the host
 * calls it.
 */
class MercuryInit : ModuleInit() {
    /**
     * Null until delayInit runs; while null, saveConfig does nothing and loadConfig returns null,
     * so a failed fetch applies no config at all.
     */
    private var preferences: SharedPreferences? = null
    /**
     * Empty means no known user; connect and the handshake callback both skip Mercury.login while
     * it is empty.
     */
    private var userId = ""

    override fun delayInit(application: Application?) {
        // Assigned before any listener or tryStart, because the fetch callbacks read and write
        // these preferences.
        preferences = application?.getSharedPreferences("mercury", Context.MODE_PRIVATE)

        AccountService.getInstance()
            .addListener(object : AccountListener {
                override fun onLogin(sender: IAccountService?, type: LoginType?) {
                    // uid2 yields "" when the account has no UserInfo, in which case connect below
                    // does nothing.
                    userId = uid2
                    connect(false)
                }

                override fun onUpdated(sender: IAccountService?) {
                }

                override fun onLogout(sender: IAccountService?) {
                    // connect(true) must run before userId is cleared; with the order swapped,
                    // connect would see an empty userId and skip the login call.
                    connect(true)
                    userId = ""
                    Mercury.resetModules()
                }
            })

        AppLifecycleManager.getInstance().addListener(object : AppLifecycleManager.AppStatusListener{
            override fun onForeground() {
                Common.reportBackground(false)
                // Each foreground refetches config, but tryStart drops calls made within 5 seconds
                // of the last accepted one.
                tryStart(application)
            }

            override fun onBackground() {
                Common.reportBackground(true)
            }

            override fun onAppStatusChanged() {
            }

        })

        // First fetch at startup; lastTryStartTime is still 0, so the throttle always lets it
        // through.
        tryStart(application)
    }

    private fun connect(reconnect: Boolean) {
        // Both the user id and accId2 must be non-empty; otherwise the call is silently skipped.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(accId2)) {
            Mercury.login(userId, reconnect, 30, accId2, AccountService.getInstance().token)
        }
    }


    private var lastTryStartTime: Long = 0

    /**
     * The timestamp is taken before the request, so a failed fetch also blocks retries: accepted
     * at 10000 ms, a call at 13000 returns (3000 < 5000), one at 15000 proceeds (5000 is not <
     * 5000).
     */
    private fun tryStart(application: Application?) {
        // 5秒内不重复拉取配置
        if (System.currentTimeMillis() - lastTryStartTime < 5000) {
            return
        } else {
            lastTryStartTime = System.currentTimeMillis()
        }

        ApiServiceManager.getInstance().obtainService(Release::class.java).fetchConfig().compose(
            RxSchedulers.ioToMain()
        ).apply {
            // This apply block runs while the chain is built, before subscribe, so the environment
            // is set before any response arrives; non-overseas builds always use RELEASE.
            if (!EnvironmentService.getInstance().isOverseas) {
                Config.setEnv(Config.Env.RELEASE)
            } else {
                if (DebugService.getInstance().isDevEnv()) {
                    Config.setEnv(Config.Env.DEV)
                } else if (DebugService.getInstance().isUatEnv()) {
                    Config.setEnv(Config.Env.UAT)
                } else {
                    Config.setEnv(Config.Env.RELEASE)
                }
            }

        }.subscribe(object: XxqResultSubscriber<ConfigBean>(){
            override fun onSuccesses(bean: ConfigBean?) {
                super.onSuccesses(bean)
                // Only a non-null body is persisted; a null body reaches applyConfig, which then
                // does nothing and the saved copy is not used.
                bean?.run { saveConfig(this) }
                applyConfig(bean, application)
            }

            override fun onFailure(reason: String) {
                super.onFailure(reason)
                // With no saved values, loadConfig still returns its defaults, including c = true,
                // which makes applyConfig stop the tunnel.
                loadConfig()?.run {
                    applyConfig(this, application)
                }
            }
        })
    }

    private fun applyConfig(bean: ConfigBean?, application: Application?) {
        bean?.let {
            Config.setStopped(it.c)
            // Server values are seconds and are turned into milliseconds as Long, so large values
            // do not overflow Int; pt = 25 gives 25000.
            Config.heartBeatTimeoutMillis = it.pt * 1000L
            Config.heartBeatMillis = it.pi * 1000L
            Config.handshakeTimeoutMillis = it.ht * 1000L
            Config.connectTimeoutMillis = it.ct * 1000L
            Config.reconnectThreshold = it.ei * 1000L

            Config.setClientInfo(JSONObject().apply {
                put("d", SmAntiFraud.getDeviceId()) //数美的deviceId
                put("p", 2) //p为client平台类型
                put("a", 30)  //a为应用类型
                put("sv", Build.VERSION.SDK_INT.toString())  //sv为系统版本 Build.VERSION.SDK_INT
                put("av", AppUtil.getVersionName())  //av为应用版本
                put("u", universeNo2) //u宇宙号

                // Read before building "e"; deviceInfo["Hardware"] may be absent, which leaves cpu
                // null.
                val deviceInfo = Misc.getCpuInfo() //获取设备硬件信息
                val memorySize = Misc.getTotalMemoryMb()
                put("m", Build.MANUFACTURER + " " + Build.MODEL) //厂商及型号

                put("e", JSONObject().apply { //e为延伸设备信息
                    put("cpu", deviceInfo["Hardware"]) // CPU硬件信息
                    put("memory", "${memorySize}MB") // 内存信息
                }) //其他端信息
            })

            application?.let {
                Common.setConnectivityManager(application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            }

            //设置Mercury日志回调
            Common.logListener = { level, msg -> Log.e(tag(), msg) }

            //设置Mercury上报错误/异常给服务器的回调
            Common.exceptionReporter = { channel, data ->
                try {
                    // Any exception while building or sending the report is swallowed, so the
                    // reporter never throws back into Mercury.
                    val rpt = Report()

                    rpt.common = Report.Common().apply { tunneltype = channel.toString() }

                    val dataList = arrayListOf<Report.Data>()

                    // Each event triple becomes one Data entry: first is the time, second the key,
                    // and only the throwable's message goes into details.
                    data.toMutableList().forEach { event ->
                        val rptData = Report.Data()
                        rptData.time = event.first
                        rptData.key = event.second
                        rptData.details = JSONObject().apply { put("message", event.third.message) }

                        dataList.add(rptData)
                    }

                    rpt.data = dataList.toTypedArray()

                    // An empty event list sends no request; the response is ignored apart from the
                    // subscriber's own handling.
                    if (rpt.data.isNotEmpty()) {
                        ApiServiceManager.getInstance().obtainService(Release::class.java)
                            .reportEvent(rpt).compose(RxSchedulers.ioToMain())
                            .subscribe(object : ResultSubscriber<Any>() {
                            })
                    }
                } catch (e: Exception) {
                }
            }

            //设置Mercury通道状态变更回调
            Mercury.statusCallback = { status ->
                Log.e(tag(), status.toString())

                if (status == TunnelStatus.HANDSHAKE_SUCCESS) {
                    // Handles a handshake completing before onLogin has filled userId.
                    if (TextUtils.isEmpty(userId)) {
                        userId = uid2
                    }

                    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(accId2)) {
                        // Logs in with reconnect false on every successful handshake, using the
                        // current accId2 and token.
                        Mercury.login(userId, false, 30, accId2, AccountService.getInstance().token)
                    }
                }
            }

            //监听TRTC日志上报信息并上传日志文件
            // The hermes layer's MercuryChannel takes the tunnel's status and messages through its
            // own listeners.
            Mercury.messageCallback = { message ->
                if (message.command == CommandEnum.SERVER_PUSH.command) {
                    // Only SERVER_PUSH messages are parsed; the body bytes are decoded as UTF-8,
                    // the default of Kotlin's String(ByteArray).
                    val result = JSON.parse(String(message.body))

                    if (result is JSONObject) {
                        val data = result["data"]

                        // The nullable check also passes for a missing "data"; platform is then
                        // null, TextUtils.isEmpty is true and nothing further happens.
                        if (data is JSONObject?) {
                            val platform = data?.getString("platform")

                            if (!TextUtils.isEmpty(platform) && platform!!.contains(
                                    "Android"
                                )
                            ) {

                                val businessId = data?.getString("businessId")
                                val traceId = data?.getString("traceId")
                                val remark = data?.getString("remark")

                                if (businessId == "TRTC") {
                                    val uMonitorTime = data?.getString("monitorTime")!!
                                    // Two characters are cut from each end of monitorTime and
                                    // dashes are removed for the file name: "ab12-34cd" gives
                                    // "12-34" and LiteAV_C_1234.xlog.
                                    val monitorTime =
                                        uMonitorTime.substring(2, uMonitorTime.length - 2)
                                    val fileName = "LiteAV_C_${monitorTime.replace("-", "")}.xlog"
                                    val filePath = EnvironmentService.getInstance().context.filesDir.path + "/" + fileName
                                    val file = File(filePath)

                                    // Only an existing, non-empty file in the app's files
                                    // directory is uploaded; anything else is just logged.
                                    if (file.exists() && file.length() > 0) {
                                        YppUploadManager.uploadFileWithSuffixDefault(
                                            "log_stream_storage",
                                            file.path,
                                            ".xlog"
                                        ).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(object : UploadResultSubscriber() {
                                                override fun onSingleFileUploadSuccess(result: UploadResult) {
                                                    LogUtil.info("Mercury TRTC 文件URL：${result.url}")
                                                    // After a successful upload the server is told the
                                                    // file key, size, trace id, monitor time and remark,
                                                    // with missing strings sent as "" and flag "false".
                                                    uploadLog(
                                                        result.fileKey ?: "",
                                                        file.length(),
                                                        traceId ?: "",
                                                        monitorTime,
                                                        remark ?: "",
                                                        businessId,
                                                        "false"
                                                    )
                                                }

                                                override fun onSingleFileUploadFailure(result: UploadResult) {
                                                    LogUtil.info("Mercury TRTC onSingleFileUploadFailure")
                                                }

                                                override fun onError(t: Throwable) {
                                                    LogUtil.info("Mercury TRTC onError")
                                                }
                                            })
                                    } else {
                                        LogUtil.info("Mercury TRTC 文件未找到")
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // c = true means stopped: Config.setStopped(c) above and this branch agree, so the
            // tunnel is stopped rather than started.
            if (it.c) {
                Mercury.stop()
            } else {
                // When c is false, init() runs only while the started flag is set, and always
                // before start().
                if (Mercury.started.get()) {
                    Mercury.init()
                }

                Mercury.start()
            }
        }
    }

    /**
     * Each key falls back to its own default; the timing defaults are in seconds and become
     * milliseconds in applyConfig, so pi = 45 gives a 45000 ms heartbeat.
     */
    private fun loadConfig(): ConfigBean? {
        return preferences?.let {
            ConfigBean().apply {
                c = it.getBoolean("c", true)
                pt = it.getInt("pt", 25)
                pi = it.getInt("pi", 45)
                ht = it.getInt("ht", 25)
                ct = it.getInt("ct", 8)
                ei = it.getInt("ei", 180)
            }
        }
    }

    /**
     * commit() writes synchronously; it runs in the fetch subscriber, which ioToMain places on the
     * main thread.
     */
    private fun saveConfig(bean: ConfigBean) {
        preferences?.let {
            with(it.edit()) {
                putBoolean("c", bean.c)
                putInt("pt", bean.pt)
                putInt("pi", bean.pi)
                putInt("ht", bean.ht)
                putInt("ct", bean.ct)
                putInt("ei", bean.ei)

                commit()
            }
        }
    }

    /**
     * Forwards upload metadata to QiNiuApi.reportLog; no scheduler is set here, and the result is
     * not used beyond the subscriber's default handling.
     */
    private fun uploadLog(
        fileKey: String,
        fileLength: Long,
        traceId: String,
        monitorTime: String,
        remark: String,
        businessId: String?,
        flag: String
    ) {
        QiNiuApi.reportLog(
            fileKey,
            fileLength,
            traceId,
            monitorTime,
            remark,
            businessId,
            flag
        ).subscribe(object : ResultSubscriber<String>() {
            override fun onSuccesses(t: String?) {
                super.onSuccesses(t)
            }
        })
    }

    /**
     * Runs only in the main process, where the process name equals the package name.
     */
    override fun shouldInit(application: Application?, processName: String?) = application?.packageName == processName

    override fun tag(): String = "MercuryInit"

    /**
     * Empty on purpose in effect: setup waits for delayInit so config fetching happens after
     * startup.
     */
    override fun init(application: Application?) {
    }

    /**
     * Two endpoints on the annotated host: config fetch for tryStart and event reporting for the
     * exception reporter.
     */
    @Host("https://api.service.example")
    interface Release {
        @GET("msg/appkit/mercury/config")
        fun fetchConfig(): Flowable<ResponseResult<ConfigBean>>

        @POST("mercury-report")
        fun reportEvent(
            @Body report: Report
        ): Flowable<ResponseResult<Any>>
    }

    /**
     * This and the two getters below look up the account's UserInfo on every read; a missing
     * service, a null field or a thrown exception all give "".
     */
    val universeNo2: String
        get() {
            return try {
                val userInfo = AccountService.getInstance().getService(UserInfo::class.java)  as UserInfo?
                userInfo?.universeNo
            } catch (e: Exception) {
                ""
            } ?: ""
        }

    //获取Uid
    val uid2: String
        get() {
            return try {
                val userInfo = AccountService.getInstance().getService(UserInfo::class.java)  as UserInfo?
                userInfo?.uid
            } catch (e: Exception) {
                ""
            } ?: ""
        }


    //获取AccId
    val accId2: String
        get() {
            return try {
                val userInfo = AccountService.getInstance().getService(UserInfo::class.java)  as UserInfo?
                userInfo?.accId
            } catch (e: Exception) {
                ""
            } ?: ""
        }

    companion object
}
