/*
 * Gathers device identifiers and wraps login logging and phone-state permission handling in one
 * object. deviceIds caches its IMEI pair in a private field after the first read, while oaid is
 * fetched again from UniverseMiitHelper on every access. checkPhonePermission keeps a
 * SPCacheService flag, so the permission request runs until its first completion and later calls
 * invoke the callback directly. Each member defers to PatchDispatcher when it reports isSupported,
 * and the getters then return the patch result.
 */
package com.ixrovio.login.utils

import android.app.Activity
import android.os.Build

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.promotion.UniverseMiitHelper
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.permission.YppPermission
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.util.base.AppUtil
import com.velvatra.util.log.LogUtil

object LoginUtil {
    /**
     * Holds the joined IMEI string once it has been built. It stays null until deviceIds is read
     * on API level P or lower.
     */
    private var cachedDeviceIds: String? = null

    /**
     * 获取手机安全码
     */
    val deviceIds: String?
        get() {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2302, 0)
            if (patchResult.isSupported) {
                return patchResult.result as String?
            }
            AppMethodBeat.i(34866)
            // Above API 28 (Android P) the getter returns an empty string and neither reads nor
            // fills the cache.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                AppMethodBeat.o(34866)
                return ""
            }
            if (cachedDeviceIds == null) {
                // Joins the values for indices 0 and 1 with a comma, e.g. "A" and "B" give "A,B".
                // This is computed once per process.
                cachedDeviceIds = AppUtil.getImei(0) + "," + AppUtil.getImei(1)
            }
            AppMethodBeat.o(34866)
            return cachedDeviceIds
        }

    /**
     * 获取Oaid
     */
    val oaid: String
        get() {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2302, 1)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
            AppMethodBeat.i(34867)
            val oaid = UniverseMiitHelper.getInstance().oaid
            AppMethodBeat.o(34867)
            return oaid
        }

    fun logInfo(desc: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(desc), this, false, 2302, 2).isSupported) {
            return
        }
        AppMethodBeat.i(34868)
        // A null description is logged as an empty string under the "xxq-login" tag.
        LogUtil.info("xxq-login", desc ?: "")
        AppMethodBeat.o(34868)
    }

    fun checkPhonePermission(activity: Activity, callback: (() -> Unit)?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, callback), this, false, 2302, 3).isSupported) {
            return
        }
        AppMethodBeat.i(34869)
        val isFirst = SPCacheService.getInstance().getWithDefault("XXQ_READ_PHONE_STATE_FIRST", true)
        // When the activity is finishing or destroyed nothing happens, and the callback is never
        // called.
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (isFirst) {
                YppPermission.prepare()
                // On the first run only a BaseAppCompatActivity issues the request, so other
                // activity types get no callback. The request is registered through addDisposable,
                // which ties it to the activity.
                if (activity is BaseAppCompatActivity) {
                    activity.addDisposable(YppPermission.requestPhoneState(activity, "xxqNormal") {
                        AppMethodBeat.i(34862)
                        callback?.invoke()
                        // The flag is cleared only after the request's callback runs, so if the
                        // request never calls back it is issued again next time.
                        SPCacheService.getInstance().put("XXQ_READ_PHONE_STATE_FIRST", false)
                        AppMethodBeat.o(34862)
                    })
                }
            } else {
                callback?.invoke()
            }
        }
        AppMethodBeat.o(34869)
    }
}
