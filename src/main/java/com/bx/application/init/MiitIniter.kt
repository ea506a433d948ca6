/*
 * Decides whether the device may run the MIIT device-ID setup, runs it, and reports success as a
 * Boolean. initMiit first checks isSupportedDevice and only then asks MiitHelper to initialize
 * device IDs. On an unsupported device, or on any Throwable during setup, it logs and posts
 * EVENT_OAID_COMPLETE instead of returning true. Every return is preceded by an AppMethodBeat.o
 * call matching the method's AppMethodBeat.i.
 */
package com.bx.application.init

import android.content.Context
import android.os.Build

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.log.LogUtil

object MiitIniter {

    /**
     * 是否是要进行初始化的设备
     * consider:
     * Build.MODEL 区分大小写
     */
    fun isSupportedDevice(): Boolean {
        AppMethodBeat.i(7580)
        var canInitMisa = true
        // A brand containing lowercase "samsung" rejects the device at once, before the model is
        // examined.
        Build.BRAND?.takeIf { it.isNotEmpty() }?.let { brand ->
            if (brand.contains("samsung", false)) {
                AppMethodBeat.o(7580)
                return false
            }
        }
        // When a model string is present it decides the result: "NX563J" anywhere in it gives
        // false, anything else true. With no model, the default true stands.
        Build.MODEL?.takeIf { it.isNotEmpty() }?.let { model ->
            canInitMisa = !model.contains("NX563J", false)
            AppMethodBeat.o(7580)
            return canInitMisa
        }
        AppMethodBeat.o(7580)
        return canInitMisa
    }

    fun initMiit(context: Context): Boolean {
        AppMethodBeat.i(7578)
        if (isSupportedDevice()) {
            try {
                MiitHelper.getInstance().initDeviceIds(context)
                val environmentService = EnvironmentService.getInstance()
                LogUtil.log("MiitInit", "Miit初始化成功 渠道号:${environmentService.getChannel()}")
                AppMethodBeat.o(7578)
                return true
            } catch (e: Throwable) {
                LogUtil.log("MiitInit", "Miit初始化失败 " + e)
                // The event is posted on both failure paths, but not after a successful init in
                // this method.
                EventManager.postEvent("EVENT_OAID_COMPLETE")
            }
        }else{
            LogUtil.log("MiitInit","canInitMsa false" + Build.BRAND)
            EventManager.postEvent("EVENT_OAID_COMPLETE")
        }
        AppMethodBeat.o(7578)
        return false
    }

}
