/*
 * Collects the startup modules that run after the user agreement and records how long each takes.
 * The init block adds them in a fixed order. initModules runs them at most once through
 * delayInitDone and then registers two custom notification actions with HermesSDK. onInitStart and
 * onInitEnd, keyed by module tag, share startTimes to compute a duration that is sent to Soraka.
 */
package com.bx.container.application.init

import android.app.Application
import android.util.Log
import com.bx.container.msgnotify.reddot.RedDotUpdateAction
import com.bx.container.process.ProcessInit
import com.bx.container.teeny.TeenyMsgNotifyAction
import com.bx.im.init.IMModuleInit
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.deviceinfo.DeviceInfoModuleInit
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.moduleinit.ModuleInitManager
import java.util.HashMap

/**
 * Describe 延迟初始化的全局模块，并统计各模块初始化耗时
 */
object BXDelayInitManager : ModuleInitManager() {

    /**
     * Keyed by module tag: startTimes holds start millis between onInitStart and onInitEnd, and
     * endTimes holds millis between onPostInitStart and onPostInitEnd.
     */
    val startTimes = HashMap<String, Long>()
    val endTimes = HashMap<String, Long>()

    @JvmStatic
    @Volatile
    var delayInitDone = false

    init {
        AppMethodBeat.i(25639)
        addModule(ProcessInit())
        addModule(SoLoaderInit())
        addModule(RxJavaInit())

        addModule(AppUtilInit())
        addModule(CrashReportInit())


        addModule(NetModuleInit())
        addModule(AsyncSharedPreferenceInit())

        addModule(WebViewInit())//web容器
        addModule(H5Init())
        addModule(YXIMConfigInit())
        addModule(FastModuleInit())
        addModule(UMPreInit())
        addModule(KoomInit())
        addModule(SMInit())
        addModule(AnalyticsInit())
        addModule(LoganInit())
        addModule(IMModuleInit())
        addModule(MiitMdidInit())
        addModule(MercuryInit())
        addModule(IdleInit())
        addModule(MapInit())
        addModule(DeviceInfoModuleInit())
        AppMethodBeat.o(25639)
    }

    /**
     * 只执行一次
     */
    override fun initModules(application: Application?) {
        AppMethodBeat.i(25626)
        if (!delayInitDone) {
            Log.d("BXInitManagerLog", "delay init")
            // Set before super.initModules, so a nested call made while the modules initialize
            // returns without running them again.
            delayInitDone = true
            super.initModules(application)
            // the app shell's own IM notifications: teen mode switched by the server, red dots
            HermesSDK.getCustomNotificationManager().registerAction(TeenyMsgNotifyAction())
            HermesSDK.getCustomNotificationManager().registerAction(RedDotUpdateAction())
        }
        AppMethodBeat.o(25626)
    }

    override fun onInitEnd(tag: String) {
        AppMethodBeat.i(25631)
        val endTime = System.currentTimeMillis()
        // Needs an earlier onInitStart with the same tag, otherwise startTime is null and !!
        // throws. For example, a start at 1000 and an end at 1250 record 250 ms under that tag,
        // and then the entry is removed.
        val startTime = startTimes[tag]
        val value = endTime - startTime!!
        Soraka.recordValue("Custom_Application_onCreate", tag, value)
        startTimes.remove(tag)
        AppMethodBeat.o(25631)
    }

    override fun onInitStart(tag: String) {
        AppMethodBeat.i(25630)
        startTimes[tag] = System.currentTimeMillis()
        AppMethodBeat.o(25630)
    }

    override fun onPostInitStart(tag: String) {
        AppMethodBeat.i(25633)
        endTimes[tag] = System.currentTimeMillis()
        AppMethodBeat.o(25633)
    }

    override fun onPostInitEnd(tag: String) {
        AppMethodBeat.i(25636)
        endTimes.remove(tag)
        AppMethodBeat.o(25636)
    }

}
