/*
 * Starts the crash reporter with report data that reads the environment service when it is asked.
 * Unlike the main-process inits, shouldInit checks only the debug flag, so this runs in every
 * process of a non-debug build.
 */
package com.bx.container.application.init

import android.app.Application
import com.elralix.crashreport.YppCrashReportManager
import com.elralix.crashreport.init.BaseCrashReportData
import com.velvatra.environment.EnvironmentService
import com.velvatra.moduleinit.ModuleInit
import org.json.JSONObject

/** Starts the crash reporter with the app's and the device's data, outside debug builds. */
class CrashReportInit : ModuleInit() {
    override fun tag(): String = "CrashReport"

    override fun shouldInit(application: Application?, processName: String?): Boolean =
        !EnvironmentService.getInstance().isDebug

    override fun init(application: Application?) {
        val environment = EnvironmentService.getInstance()
        // Each getter reads the environment at call time; getCustomData builds a new JSON object
        // on each call, holding the user id under uid.
        val data = object : BaseCrashReportData {
            override fun getDeviceId(): String = environment.deviceId
            override fun getAppId(): String = environment.appId
            override fun getAppVersion(): String = environment.version
            override fun getChannel(): String = environment.channel
            override fun isDebug(): Boolean = environment.isDebug
            override fun getCustomData(): JSONObject = JSONObject().put("uid", environment.userId)
        }
        // With a null application nothing is set up.
        application?.let {
            YppCrashReportManager.getInstance().init(it, YppCrashReportManager.CrashParamsBuilder().setReportData(data))
        }
    }
}
