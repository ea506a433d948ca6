/*
 * Reports device identifiers to the promotion service at most once per successful day, tracked per
 * account. uploadIfNeeded reads a success flag and the last upload time, and calls
 * uploadOpenDeviceInfo when either check fails. Only the success callback writes both entries
 * back, so a failed request changes nothing and the next call retries.
 */
package com.velvatra.android.deviceinfo

import android.os.Build
import com.bx.soraka.trace.core.AppMethodBeat
import com.ishumei.smantifraud.SmAntiFraud
import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.velvatra.accountservice.AccountService
import com.velvatra.android.deviceinfo.repository.PromotionService
import com.velvatra.environment.EnvironmentService
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.DateUtil
import com.velvatra.util.base.DeviceInfoUtil
import com.velvatra.util.base.NetworkUtils
import java.util.Calendar

object UploadOpenDeviceHelper {

    /**
     * 如果没有上传过，或者上次上传不在今天，则尝试上传
     */
    fun uploadIfNeeded() {
        AppMethodBeat.i(1674)
        val lastOpenDeviceTimeKey = buildKey("LastOpenDeviceTime")
        // A missing entry yields 0 here, and false for the flag below, so a first run always
        // uploads.
        val lastTimestamp = SPCacheService.getInstance().getWithDefault(lastOpenDeviceTimeKey, 0L)

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = lastTimestamp

        val openDeviceUploadedKey = buildKey("OpenDeviceUploaded")

        // 如果上传过，但是日期不一致，也需要尝试上传
        val needUpload =
            !(SPCacheService.getInstance().getWithDefault(openDeviceUploadedKey, false) && DateUtil.isToday(
                calendar
            ))

        // The upload is skipped only when the flag is true and the stored time is today; a flag of
        // true with yesterday's time still uploads.
        if (needUpload) {
            val currentTimestamp = System.currentTimeMillis()
            // The previous success time goes out as lastOpenTime, so the server receives both this
            // open and the one before it.
            uploadOpenDeviceInfo(currentTimestamp, lastTimestamp)
        }
        AppMethodBeat.o(1674)

    }

    fun uploadOpenDeviceInfo(
        currentTimestamp: Long?,
        lastTimestamp: Long?
    ): ResultSubscriber<Boolean> {
        AppMethodBeat.i(1676)

        val service = ApiServiceManager.getInstance().obtainService(
            PromotionService::class.java)

        // Above SDK level P the mac field is sent empty instead of reading the MAC address.
        val params: RequestParam = RequestParam.paramBuilder()
            .putParam("oaid", DeviceInfoManager.getOaid())
            .putParam("imei", PromotionManager.getDeviceIdentifiers())
            .putParam(
                "ip", DeviceInfoUtil.getIpAddress(
                    EnvironmentService.getInstance().context)
            )
            .putParam("deviceId", SmAntiFraud.getDeviceId())
            .putParam("appId", EnvironmentService.getInstance().userId)
            .putParam("mac", if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) "" else NetworkUtils.getMacAddress())
            .putParam("androidId", AppUtil.getAndroidId())
            .putParam("market", EnvironmentService.getInstance().channel)
            .putParam("openTime", currentTimestamp)
            .putParam("lastOpenTime", lastTimestamp)
            .build()

        // Only success is overridden, so an error writes neither key.
        val subscriber = object : ResultSubscriber<Boolean>() {
            override fun onSuccesses(result: Boolean?) {
                AppMethodBeat.i(1672)
                super.onSuccesses(result)
                // Keys are rebuilt when the callback runs, so if the uid changed during the
                // request the result is stored under the new account.
                SPCacheService.getInstance()
                    .put(buildKey("OpenDeviceUploaded"), true)

                // This stores the open time sent in the request, not the time the response
                // arrived.
                SPCacheService.getInstance().put(buildKey("LastOpenDeviceTime"), currentTimestamp)
                AppMethodBeat.o(1672)
            }

        }

        service.uploadOpenDevice(params.requestBody).compose(RxSchedulers.ioToMain())
            .subscribe(subscriber)
        AppMethodBeat.o(1676)
        return subscriber
    }

    /**
     * For example, uid 42 and LastOpenDeviceTime give 42_LastOpenDeviceTime.
     */
    fun buildKey(key: String): String {
        AppMethodBeat.i(1675)
        val userId = AccountService.getInstance().uid
        var ret = "${userId}_" + key
        AppMethodBeat.o(1675)
        return ret
    }
}
