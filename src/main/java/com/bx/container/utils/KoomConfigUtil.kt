/*
 * Reads the oomMonitor config string and, when it parses to an enabled value of 1, registers a
 * KOOM OOM monitor and starts its polling loop. The report uploader passes the OOM report content
 * to CrashOOMReportUtil.reportOom with the captured application, while the hprof uploader only
 * logs.
 */
package com.bx.container.utils

import android.app.Application
import android.text.TextUtils
import com.bx.container.application.init.KoomConfig
import com.google.gson.Gson
import com.kwai.koom.base.MonitorManager
import com.kwai.koom.javaoom.monitor.OOMHprofUploader
import com.kwai.koom.javaoom.monitor.OOMMonitor
import com.kwai.koom.javaoom.monitor.OOMMonitorConfig
import com.kwai.koom.javaoom.monitor.OOMReportUploader
import com.velvatra.configservice.ConfigService
import com.velvatra.util.log.LogUtil
import java.io.File

object KoomConfigUtil {
    fun initKoom(application: Application) {
        val koomConfigString = ConfigService.getInstance().getString("oomMonitor", "")
        // An empty or absent config leaves the monitor unregistered; Gson errors on malformed JSON
        // are not caught here and reach the caller.
        if (!TextUtils.isEmpty(koomConfigString)) {
            // Destructuring takes KoomConfig's first component; any value other than 1 leaves
            // monitoring off.
            val (enabled) = Gson().fromJson(koomConfigString, KoomConfig::class.java)
            if (enabled == 1) {
                val configBuilder = OOMMonitorConfig.Builder()
                configBuilder.d(true)
                configBuilder.setHprofUploader(object : OOMHprofUploader {
                    override fun upload(file: File, type: OOMHprofUploader.HprofType) {
                        LogUtil.log("KOOM", "Upload Hprof")
                    }
                })
                configBuilder.setReportUploader(object : OOMReportUploader {
                    override fun upload(file: File, content: String) {
                        LogUtil.log("KOOM", "Upload OOM")
                        CrashOOMReportUtil.reportOom(application, content)
                    }
                })
                MonitorManager.addMonitorConfig(configBuilder.build())

                //start loop, and delay 5000ms.
                OOMMonitor.startLoop(true, false, 5000)
            }
        }
    }
}
