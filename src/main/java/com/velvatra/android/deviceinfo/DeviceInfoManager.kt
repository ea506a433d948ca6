/*
 * Gathers device identifiers into one map and forwards promotion and network-receiver setup to
 * PromotionManager and NetworkReceiver. DeviceInfoModuleInit calls registerNetworkReceiver at
 * start-up and refreshPromotion on each login. The getters return an empty string or null in the
 * cases they handle.
 */
package com.velvatra.android.deviceinfo

import android.annotation.SuppressLint
import android.os.Build
import com.oblaria.core.Bus
import com.bytedance.hume.readapk.HumeSDK
import com.kwai.monitor.payload.TurboHelper
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.NetworkUtils
import java.util.HashMap

internal object DeviceInfoManager {

    fun refreshPromotion() {
        PromotionManager.refreshDeviceInfo()
    }

    fun uploadOpenDevice() {
        UploadOpenDeviceHelper.uploadIfNeeded()
    }

    /**
     * All eight keys are always put, but any value may be null or empty; device_id is the
     * environment token.
     */
    fun getDeviceInfo(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["oaid"] = getOaid()
        map["mac"] = NetworkUtils.getMacAddress()
        map["androidId"] = AppUtil.getAndroidId()
        map["imei"] = getImei()
        val service = EnvironmentService.getInstance()
        map["mcnTaskId"] = HumeSDK.getChannel(service.context)
        map["mcnTaskIdks"] = TurboHelper.getChannel(EnvironmentService.getInstance().context)
        map["market"] = EnvironmentService.getInstance().channel
        map["device_id"] = getDeviceId()
        return map
    }

    /**
     * After the first call on older SDKs this holds "first,second" from slots 0 and 1; it is never
     * reset, so later changes are not seen.
     */
    private var imeiCache: String? = null

    @SuppressLint("MissingPermission")
    fun getImei(): String? {
        // Above API 28 (P) this returns "" without reading or filling the cache.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) return ""
        if (imeiCache == null) {
            imeiCache = "${AppUtil.getImei(0)},${AppUtil.getImei(1)}"
        }
        return imeiCache
    }

    /**
     * Asks the bus route "/third/miit" for its "getOaid" action; a non-String result or any
     * Throwable gives "".
     */
    fun getOaid(): String {
        return try {
            val service = EnvironmentService.getInstance()
            val any =
                Bus.dispatch(service.context, "/third/miit", "getOaid")
            if (any is String) {
                any
            } else {
                ""
            }
        } catch (e: Throwable) {
            ""
        }
    }

    fun getDeviceId(): String? {
        val service = EnvironmentService.getInstance()
        return service.token
    }

    fun registerNetworkReceiver() {
        PromotionManager.initDeviceInfoUpload()
        NetworkReceiver.register(EnvironmentService.getInstance().context)
    }
}
