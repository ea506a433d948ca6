/*
 * Starts KOOM memory monitoring, only in the main process. init builds a CommonConfig from the
 * application and a version-name lambda backed by EnvironmentService. It hands that config to
 * MonitorManager and then signals application creation. Nothing happens when application is null,
 * and delayInit is empty.
 */
package com.bx.container.application.init

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.kwai.koom.base.CommonConfig
import com.kwai.koom.base.MonitorManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.moduleinit.IModuleInit

// 开启内存监控工作
class KoomInit : IModuleInit {
    override fun shouldInit(application: Application?, processName: String?): Boolean {
        AppMethodBeat.i(25997)
        val filter = application?.packageName == processName
        AppMethodBeat.o(25997)
        return filter
    }

    override fun init(application: Application?) {
        AppMethodBeat.i(25995)
        application?.let {
            val commonConfig = CommonConfig.Builder().apply {
                setApplication(application)
                // The version is read from EnvironmentService each time this lambda is invoked,
                // instead of being captured once here.
                setVersionNameInvoker {
                    AppMethodBeat.i(25981)
                    AppMethodBeat.i(25983)
                    val version = EnvironmentService.getInstance().version
                    AppMethodBeat.o(25983)
                    AppMethodBeat.o(25981)
                    version
                }
            }.build()
            // The built config is passed to initCommonConfig before onApplicationCreate is called.
            MonitorManager.initCommonConfig(commonConfig)
            MonitorManager.onApplicationCreate()
        }

        AppMethodBeat.o(25995)

    }

    override fun delayInit(application: Application?) {
    }

    override fun tag(): String {
        return "koom"
    }

}
