/*
 * Sets up the AMap SDK. One method builds a location client on the main looper using the
 * environment's context. The other marks the privacy notice as shown and agreed for both the
 * location and the search-service SDKs. Each SDK call catches any Throwable and prints it, so a
 * failure gives null or a skipped step instead of a crash.
 */
package com.velvatra.amap

import android.content.Context
import android.os.Looper
import com.amap.api.location.AMapLocationClient
import com.amap.api.services.core.ServiceSettings
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService

object MapHelper {

    /**
     * Returns null if construction throws; the finally still runs the closing trace call on that
     * path.
     */
    fun createLocationClient(): AMapLocationClient? {
        AppMethodBeat.i(265)
        return try {
            AMapLocationClient(Looper.getMainLooper(), EnvironmentService.getInstance().context)
        } catch (e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
            return null
        } finally {
            AppMethodBeat.o(265)
        }
    }

    //同意隐私协议
    fun agreePrivacy() {
        AppMethodBeat.i(267)
        val context: Context = EnvironmentService.getInstance().context
        //定位
        try {
            AMapLocationClient.updatePrivacyShow(context, true, true)
            AMapLocationClient.updatePrivacyAgree(context, true)
        } catch (e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
        }
        // This is a separate try block, so if the location SDK's privacy calls throw, the search
        // SDK's settings are still updated.
        try {
            ServiceSettings.updatePrivacyShow(context, true, true)
            ServiceSettings.updatePrivacyAgree(context, true)
        } catch (e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
        }
        AppMethodBeat.o(267)
    }

}
