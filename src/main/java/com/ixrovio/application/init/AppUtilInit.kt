/*
 * Sets up app-wide utilities in the main process. preInit warms cached launch config and
 * preference data, and init starts the login, network, lifecycle, H5, bug-kit, logging and
 * permission libraries in a fixed order. Server status events flow through serverStatusCallback
 * into onLoginEvent, which logs the user out either at once or after a dialog is confirmed. RxJava
 * errors with no other handler are rethrown in debuggable builds unless they match a short
 * allowlist. In other builds they are logged and, at most once per 30 seconds, reported through
 * Soraka, with the last report time shared through the companion object.
 */
package com.ixrovio.application.init

import android.app.Application
import android.content.DialogInterface
import android.text.TextUtils
import android.util.Log
import com.bx.soraka.Soraka
import com.ixrovio.baselive.LivePreference
import com.ixrovio.config.CoreModule
import com.ixrovio.data.response.LaunchConfig
import com.ixrovio.h5container.H5Helper
import com.ixrovio.lux.LuxInitUtils
import com.ixrovio.network.ApiConfig
import com.ixrovio.network.LoginEvent
import com.ixrovio.network.ServerStatusCallback
import com.ixrovio.network.ServerStatusManger
import com.ixrovio.usercenter.util.PageResultUtils
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.utils.AttributionManager
import com.ixrovio.utils.ContainerSPUtil
import com.elralix.loginmanager.BaseApplication
import com.elralix.net.NetModule
import com.elralix.net.bean.NetConfig
import com.velvatra.accountservice.AccountService
import com.velvatra.bugkit.IYppBugKit
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.permission.YppPermission
import com.velvatra.permission.xxq.XxqPermissionPlugin
import com.velvatra.permission.xxq.XxqTextImpl
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.EnvUtil
import com.velvatra.util.base.FileUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.io.File

class AppUtilInit : ModuleInit() {

    /**
     * Held in a field so that the instance added to ServerStatusManger.callbacks in init is one
     * stable object, and it forwards every event to onLoginEvent.
     */
    private val serverStatusCallback: ServerStatusCallback =
            object : ServerStatusCallback {
                override fun onEvent(event: LoginEvent) {
                    onLoginEvent(event)
                }
            }

    override fun preInit(context: Application?) {
        // The returned launch config is discarded here; the call runs only for what it loads.
        ContainerSPUtil.getInstance().getLaunchConfig(LaunchConfig::class.java)
        GeneralPreference.getInstance().preloadData()
        GeneralPreference.getInstance().preloadSettings()
        LivePreference.getInstance().preloadData()
    }

    override fun init(application: Application?) {
        // application is nullable. The image-cache directory under the cache dir is created only
        // when it is non-null, while the calls below receive the possibly null value as it is.
        application?.let {
            FileUtil.createDirectory(it.cacheDir.absolutePath + File.separator + "image-cache")
        }
        //初始化loginmanager
        BaseApplication.init(application)
        //初始化网络库
        NetModule.init(application, NetConfig().loganEnable(false))
        // RxJavaPlugins keeps a single global error handler, so this replaces any handler set
        // before it.
        initRxErrorHandler()
        CoreModule.initModule()
        AppLifecycleManager.getInstance().register(application)


        ApiConfig.init()
        PageResultUtils.setDefaultEmptyTheme()
        H5Helper.initH5Container(application)
        // From here on, server status events reach onLoginEvent.
        ServerStatusManger.callbacks.add(serverStatusCallback)

        IYppBugKit.init(application)

        application?.let {
            Soraka.setLevel(15)
            Soraka.init(it, "3")
        }
        LuxInitUtils.initSmartRefreshLayout()
        val plugin = XxqPermissionPlugin()
        plugin.setTextCallback(XxqTextImpl("咕嘟"))
        YppPermission.setPermissionPlugin(plugin)

        // 初始化渠道
        AttributionManager.getInstance().init(application)
    }

    /**
     * 是否运行在主进程里面
     */
    override fun shouldInit(application: Application?, processName: String?): Boolean {
        // True only when the process name equals the package name, which is the main process.
        // TextUtils.equals treats two nulls as equal, so a null application matches only a null
        // processName.
        return TextUtils.equals(application?.getPackageName(), processName)
    }

    private fun initRxErrorHandler() {
        // Debuggable builds go to rethrowUnexpectedRxError, which can crash the app. Other builds
        // go to logRxError, which never lets an exception escape.
        RxJavaPlugins.setErrorHandler(Consumer<Throwable> { throwable ->
            if (EnvUtil.isAppDebuggable()) {
                rethrowUnexpectedRxError(throwable)
            } else {
                logRxError(throwable)
            }
        })
    }

    private fun logRxError(e: Throwable?) {
        // The whole body is wrapped in a catch-all so that logging can never throw out of the
        // global error handler.
        try {
            if (e == null) {
                return
            }
            val message = e.message
            // Errors with a null or empty message are dropped without any log.
            if (message == null || message.isEmpty()) {
                return
            }
            val cause = e.cause
            // err describes the cause, or falls back to fixed text when there is no cause; every
            // error that gets past here is logged locally.
            val err = cause?.toString() ?: "rxErrorHandler Error"
            LogUtil.error("rxJavaPlugins", err, e)
            // ApiException and backpressure causes stop after the local log and are never sent to
            // Soraka.
            if (err.contains("ApiException") || err.contains("io.reactivex.exceptions.MissingBackpressureException")) {
                return
            }
            // Throttle check: if a report went out at t=0 ms, an error at t=20000 is skipped
            // because 20000 < 30000, and one at t=31000 is reported and resets the timer.
            if (System.currentTimeMillis() - lastRxErrorLogTime < 30 * 1000) {
                return
            }
            lastRxErrorLogTime = System.currentTimeMillis()
            Soraka.error("rxJavaPlugins", "RxErrorHandler", err, Log.getStackTraceString(e))
        } catch (e: Throwable) { }
    }

    private fun rethrowUnexpectedRxError(e: Throwable) {
        val cause = e.cause
        val err = cause?.toString() ?: "rxErrorHandler Error"
        // Only the exact ApiException code text or a backpressure cause is logged. Everything else
        // is rethrown from the handler, including errors with no cause, whose err is the fallback
        // text.
        if (err.contains("ApiException{code='-4009'") || err.contains("io.reactivex.exceptions.MissingBackpressureException")) {
            Log.e("rxJavaPlugins", err, e)
        } else {
            throw e
        }
    }

    private fun onLoginEvent(event: LoginEvent) {
        // Only event type 1 is handled; other types are ignored.
        if (event.type == 1) {
            val forceLogoutDesc = event.message
            // A null or empty message logs out at once with no dialog.
            if (TextUtils.isEmpty(forceLogoutDesc)) {
                if (AccountService.getInstance().isLogin()) {
                    AccountService.getInstance().logout()
                }
            } else {
                val activity = AppLifecycleManager.getInstance().getCurrentActivity()
                val clickListener = DialogInterface.OnClickListener { dialog, which ->
                    if (AccountService.getInstance().isLogin()) {
                        AccountService.getInstance().logout()
                    }
                }
                LuxAlertDialog.Builder(activity)
                        .setMessage(forceLogoutDesc)
                        .setCancelable(false)
                        .setPositiveButton("确定", clickListener)
                        .show()
            }
        }
    }

    override fun tag(): String {
        return "AppUtil"
    }

    companion object {
        /**
         * Shared by all instances. Starting at -1 lets the first report pass the 30-second window.
         */
        private var lastRxErrorLogTime: Long = -1
    }
}
