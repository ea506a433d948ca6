/*
 * Sets up device identifiers during preInit through UniverseMiitHelper, then logs the channel from
 * EnvironmentService; init has no work beyond its dispatch check. As in the other initializers,
 * each method first consults PatchDispatcher and uses the dispatched value when it reports
 * isSupported. shouldInit restricts the module to the process named after the package.
 */
package com.ixrovio.application.init

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.promotion.UniverseMiitHelper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.environment.EnvironmentService
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.log.LogUtil

class MiitMdidInit : ModuleInit() {


    companion object {
        init {
            AppMethodBeat.i(36286);

            AppMethodBeat.o(36286);
        }
    }

    override fun tag(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 431, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(36279);
        // The tag is the class's simple name, MiitMdidInit.
        return MiitMdidInit::class.java.simpleName.also { AppMethodBeat.o(36279); }
    }

    override fun init(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 431, 1).isSupported) {
            return
        }
        AppMethodBeat.i(36280);

        AppMethodBeat.o(36280);
    }


    override fun preInit(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 431, 2).isSupported) {
            return
        }
        AppMethodBeat.i(36282);
        // Any Throwable from device-id setup, the channel lookup or the log call is caught and
        // dropped, so preInit returns normally; the success line is printed only when
        // initDeviceIds did not throw.
        try {
            val universeAppHelper = UniverseMiitHelper.getInstance()
            universeAppHelper.initDeviceIds(application)

            val environmentService = EnvironmentService.getInstance()
            val channel = environmentService.getChannel()
            LogUtil.print("UniverseMiitHelper", "Miit初始化成功 渠道号:$channel")
        } catch (ex: Throwable) {
        }
        AppMethodBeat.o(36282);
    }

    override fun shouldInit(application: Application?, processName: String?): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(application, processName), this, false, 431, 4)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(36285);
        // Kotlin == treats two nulls as equal here, giving the same answer TextUtils.equals gives
        // in the other initializers.
        return (application?.packageName == processName).also { AppMethodBeat.o(36285); }
    }
}
