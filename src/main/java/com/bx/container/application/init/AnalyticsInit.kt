/*
 * Fills the analytics init model from the shared environment service and starts the tracker with
 * it. shouldInit lets this run only in the process whose name equals the package name, which is
 * the app's main process.
 */
package com.bx.container.application.init

import android.app.Application
import com.velvatra.analytic.entity.AnalyticInitModel
import com.velvatra.environment.EnvironmentService
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.tracker.YppTracker

/** Starts the page and event tracker with the app's and the device's data, in the main process. */
class AnalyticsInit : ModuleInit() {
    override fun tag(): String = "Analytics"

    override fun shouldInit(application: Application?, processName: String?): Boolean =
        application?.packageName == processName

    /**
     * The application may be null; it is passed on to the tracker as it is.
     */
    override fun init(application: Application?) {
        val environment = EnvironmentService.getInstance()
        val model = AnalyticInitModel()
        model.appId = environment.appId
        model.appVersion = environment.version
        model.channel = environment.channel
        model.deviceId = environment.deviceId
        model.debug = environment.isDebug
        model.serverUrl = "https://collect.service.example"
        YppTracker.init(application, model)
    }
}
