/*
 * Gathers a device and app profile, including root, hook, emulator, dual-app and sandbox signals,
 * and uploads it as risk data. scheduleUpload waits twenty seconds, then updateSentryInfo fills a
 * SentryBean, serializes it with Gson and posts it through SentryApi, logging success or reporting
 * failure to Soraka. writeStackTrace logs each Android ID read together with the current call
 * stack. The object keeps no mutable state, so each call builds and sends a fresh report.
 */
package com.velvatra.sentry

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.SystemClock

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.ishumei.smantifraud.SmAntiFraud
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.karma.support.privacy.PrivacyAndroidIdUtil
import com.velvatra.karma.support.privacy.WriteTraceUtil
import com.velvatra.sentry.repository.SentryApi
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.DeviceInfoUtil
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.util.log.LogUtil

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.json.JSONObject

object SentryCheckUtil {
    val baseUrl = "https://gateway.service.example"

    @SuppressLint("CheckResult")
    @JvmStatic
    fun scheduleUpload(context: Context?) {
        AppMethodBeat.i(9951);
        // The upload is scheduled only when the "sentry_switch" config value is false, which is
        // also its default when the key is absent; when it is true, nothing is sent.
        var flag = ConfigService.getInstance().getBoolean("sentry_switch", false)
        if (!flag) {
            // The timer emits once, twenty seconds after this call; the returned Disposable is
            // dropped, so the pending upload cannot be cancelled and a second call schedules a
            // second upload.
            Observable.timer(20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe {
                    AppMethodBeat.i(9940);
                    updateSentryInfo(context)
                    AppMethodBeat.o(9940);
                }
        }
        AppMethodBeat.o(9951);
    }

    private fun updateSentryInfo(context: Context?) {
        AppMethodBeat.i(9956);
        val sentryBean = SentryBean().apply {
            // any failure leaves the remaining fields at their defaults; the bean is uploaded anyway
            try {
                appName = AppUtil.getAppPackageName()
                appUtm = EnvironmentService.getInstance().channel
                appVersion = AppUtil.getVersionName()
                os = "Android"
                osVersion = Build.VERSION.SDK_INT
                // If the account JSON has no "uid", getString throws JSONException and the catch
                // below skips every later field, so smId through sf_md5 stay at their defaults.
                uid = AccountService.getInstance().getService(JSONObject::class.java).getString("uid")
                smId = SmAntiFraud.getDeviceId()
                deviceBrand = Build.BRAND
                deviceModel = Build.MODEL
                doubleOpen = DeviceSafetyCheckUtil.getVirtualAppInfo(context)
                simulator = DeviceSafetyCheckUtil.getAbiInfo(context)
                hook = DeviceSafetyCheckUtil.getXposedInfo()
                root = DeviceSafetyCheckUtil.getRootInfo()
                //沙箱检测参数
                adid = context?.let {
                    val androidId = PrivacyAndroidIdUtil.getSystemSetting(it.contentResolver, "android_id")
                    // A fresh Throwable captures the stack at this point, so the trace log shows
                    // who read the Android ID after the fixed caller and callee prefix.
                    writeStackTrace(
                        "com/velvatra/sentry/SentryCheckUtil  ->  updateSentryInfo  ->  (Landroid/content/Context;)V\r\ncom/velvatra/karma/support/privacy/PrivacyAndroidIdUtil  ->  getAndroidIdFromSystem  ->  (Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;\r\n",
                        Throwable()
                    )
                    androidId
                }
                availableSpace = DeviceInfoUtil.getAvailableStorage()
                band = Build.getRadioVersion()
                // Wall-clock time minus time since boot gives the boot moment in epoch
                // milliseconds, e.g. now 5,000,000 and elapsed 1,200,000 gives 3,800,000.
                boot = System.currentTimeMillis() - SystemClock.elapsedRealtime()
                cpuCount = Runtime.getRuntime().availableProcessors()
                debuggable = DeviceInfoUtil.isAppDebuggable(context)
                debugger = DeviceInfoUtil.isDebuggerAttached()
                input = DeviceSafetyCheckUtil.getInputMethodNames(context)
                mem = DeviceInfoUtil.getTotalMemory(context)
                osver = Build.VERSION.RELEASE
                proxyV2 = DeviceInfoUtil.getProxyAddress()
                screen = DeviceSafetyCheckUtil.getScreenInfo()
                sdkver = SmAntiFraud.getSDKVersion()
                t = System.currentTimeMillis()
                totalSpace = DeviceInfoUtil.getTotalStorage()
                wifiip = DeviceInfoUtil.getWifiIpAddress(context)
                sf_md5 = DeviceSafetyCheckUtil.getSystemMd5()
            } catch (e: Exception) {

            }
        }
        // The request body has two string entries: a fixed "type" tag and the whole bean as JSON
        // under "detail"; Gson leaves out null fields by default.
        val map = HashMap<String, String>()
        map["type"] = "MobileAPI.DEVICE"
        map["detail"] = Gson().toJson(sentryBean)

        SentryApi.uploadRiskData(map)
            .subscribeWith(object : ResultSubscriber<Any>() {
                // The base handler runs first, then Soraka gets the returned code and message,
                // either of which may be null.
                override fun onFailure(code: String?, msg: String?) {
                    AppMethodBeat.i(9943);
                    super.onFailure(code, msg)
                    Soraka.error("sentry_upload", "sentry_upload_failure", "code: $code, msg: $msg")
                    AppMethodBeat.o(9943);
                }

                override fun onSuccesses(model: Any?) {
                    AppMethodBeat.i(9941);
                    super.onSuccesses(model)
                    LogUtil.log("uploadSentryInfo success")
                    AppMethodBeat.o(9941);
                }
            })
        AppMethodBeat.o(9956);
    }

    /**
     * Appends the printed stack of throwable to the given prefix and writes the combined text as
     * one log entry; the throwable is never thrown.
     */
    @JvmStatic
    fun writeStackTrace(trace: String, throwable: Throwable) {
        AppMethodBeat.i(9964);
        val stream = ByteArrayOutputStream()
        (throwable as java.lang.Throwable).printStackTrace(PrintStream(stream))
        WriteTraceUtil.writeLog(trace + stream.toString())
        AppMethodBeat.o(9964);
    }
}
