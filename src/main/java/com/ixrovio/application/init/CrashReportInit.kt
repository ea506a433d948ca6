/*
 * Outside debug environments, configures the crash report manager with crash data and an upload
 * URL, then enables it. Any crash the catcher sees finishes every activity the lifecycle manager
 * tracks. Foreground and background changes are passed to the crash manager.
 */
package com.ixrovio.application.init

import android.app.Application
import com.ixrovio.crash.CrashReportData
import com.elralix.crashreport.YppCrashReportManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.crash.CrashCatcher
import com.velvatra.util.base.crash.CrashListener

class CrashReportInit : ModuleInit() {
    override fun init(application: Application?) {
        // The builder is fully set up before it is handed to init, and enable is only called after
        // init.
        var crashParamsBuilder = YppCrashReportManager.CrashParamsBuilder()
                .setCrashReportData(CrashReportData())
        crashParamsBuilder.setUploadUrl("https://cat-broker.example/broker-service/crashlog")

        YppCrashReportManager.getInstance().init(application, crashParamsBuilder)
        YppCrashReportManager.getInstance().enable()
        CrashCatcher().setCrashListener(object : CrashListener {
            override fun onCrash(throwable: Throwable?) {
                //catch到崩溃时，finish掉所有的activity
                for (activity in AppLifecycleManager.getInstance().getActivities()) {
                    activity.finish()
                }
            }
        })

        // Only foreground and background transitions are passed on to the crash manager.
        AppLifecycleManager.getInstance().addListener(object : AppLifecycleManager.AppStatusListener {
            override fun onForeground() {
                YppCrashReportManager.getInstance().onAppForeground()
            }

            override fun onBackground() {
                YppCrashReportManager.getInstance().onAppBackground()
            }

            // A status change needs no crash-report action.
            override fun onAppStatusChanged() {
            }
        })
    }

    override fun tag(): String {
        return "CrashReport"
    }

    //在调试环境下，不开启崩溃捕捉
    override fun shouldInit(application: Application?, processName: String?): Boolean {
        val environmentService: EnvironmentService = EnvironmentService.getInstance()
        // processName is ignored, so outside debug this returns true for whichever process asks.
        return !environmentService.isDebugEnv()
    }

    override fun preInit(application: Application?) {
    }
}
