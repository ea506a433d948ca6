/*
 * At init, loads the patch for the XXQ app type. It then listens for custom IM notifications and
 * passes any whose type equals patchType to AvengerService as PatchApiInfo. It runs only in the
 * main process.
 */
package com.ixrovio.application.init

import android.app.Application
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.message.notification.IMNotificationManager
import com.velvatra.avenger.loader.AvengerService
import com.velvatra.avenger.loader.net.PatchApiInfo
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.base.JsonUtil

class AvengerInit : ModuleInit() {

    /**
     * Notification type that marks a patch update; every other type is ignored.
     */
    private val patchType = "1043"
    override fun preInit(application: Application?) {}

    override fun init(application: Application?) {
        AvengerService.getInstance().loadPatch(application, AvengerService.AppType.XXQ)
        IMNotificationManager.registerObserver(object : IMNotificationManager.IMNotificationObserver{
            override fun onCustomNotificationComing(type: String, data: JSONObject?) {
                if (type != patchType) {
                    return
                }
                // data is turned back into JSON text and parsed into PatchApiInfo; application is
                // the value captured from init.
                AvengerService.getInstance().updatePatchInfo(application, JsonUtil.fromJson(data.toString(), PatchApiInfo::class.java))
            }
        }, true)
    }

    override fun shouldInit(application: Application?, processName: String?): Boolean {
        // Kotlin == treats two nulls as equal, so a null application matches only a null
        // processName.
        return application?.packageName == processName
    }

    override fun tag(): String {
        return "avenger"
    }
}
