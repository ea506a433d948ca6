/*
 * Sends device information to the server through LoginApi in two flows. One is a once-a-day open
 * report for users who are logged in and online. The other is an activation report whose event
 * type is 1 for a first upload and 2 when the cached device ID differs from SmAntiFraud's current
 * one. start() registers a device-ID callback that forces a type-2 activation report, then tries
 * the open report. Preferences hold the shared state: lastOpenTime gates the daily report, while
 * device_info_upload_success and the ID cached under shumeiIdKey drive
 * uploadActivateDeviceInfoIfNeeded.
 */
package com.ixrovio.login.promotion

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.bytedance.hume.readapk.HumeSDK
import com.ishumei.smantifraud.SmAntiFraud
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.utils.LoginUtil
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.util.AppUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.Lux
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.util.base.NetworkUtils
import com.elralix.net.bean.ResponseResult

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

object PromotionManager {

    /**
     * SPCacheService key for the device ID saved at the last activation attempt;
     * buildActivateRequest and uploadActivateDeviceInfoIfNeeded read it as the old ID.
     */
    private var shumeiIdKey = "shumei_id"

    /**
     * 上报启动日志
     */
    fun uploadOpenDeviceInfo() {
        // When the dispatcher reports the call as supported, the rest of the method is skipped;
        // most methods below open with this guard, each passing its own index as the last
        // argument.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2058, 0)
        if (patchResult.isSupported) return
        // Each early return below calls AppMethodBeat.o(31049) first, so this i is always matched
        // by an o.
        AppMethodBeat.i(31049)
        val environmentService = EnvironmentService.getInstance()
        if (!NetworkUtils.isConnected(environmentService.context)) {
            AppMethodBeat.o(31049)
            return
        }
        val accountService = AccountService.getInstance()
        if (!accountService.isLogin) {
            AppMethodBeat.o(31049)
            return
        }
        // Taken once, so the same timestamp is sent as the open time and saved as lastOpenTime.
        val currentTime = System.currentTimeMillis()
        // A value of 0 means no report has been recorded, and isSameDay treats 0 as not today, so
        // the first call passes the day check.
        val lastOpenTime: Long = GeneralPreference.getInstance().get("lastOpenTime", 0L)
        val userInfo: UserInfo = AccountService.getInstance().getService(UserInfo::class.java)
        val uid = userInfo.uid
        val deviceId = SmAntiFraud.getDeviceId()
        // Example: a lastOpenTime of 23:50 yesterday and a current time of 08:00 give different
        // yyyy-MM-dd strings, so the report is sent; a second call at 09:00 returns here.
        if (isSameDay(lastOpenTime)) {
            AppMethodBeat.o(31049)
            return
        }
        val request = OpenDeviceInfoRequest(currentTime, lastOpenTime, uid, deviceId)
        request.imei = LoginUtil.deviceIds
        request.mac = NetworkUtils.getMacAddress()
        request.market = AppUtil.getChannel()
        request.oaId = LoginUtil.oaid
        request.androidId = com.velvatra.util.base.AppUtil.getAndroidId()
        // The response is only passed on to the base subscriber; any failure handling is whatever
        // XxqResultSubscriber does.
        LoginApi.reportOpenDevice(request).subscribe(object : XxqResultSubscriber<Boolean>() {
            override fun onSuccess(responseResult: ResponseResult<Boolean>) {
                val patchResult =
                    PatchDispatcher.dispatch(arrayOf<Any?>(responseResult), this, false, 2056, 0)
                if (patchResult.isSupported) return
                AppMethodBeat.i(31045)
                super.onSuccess(responseResult)
                AppMethodBeat.o(31045)
            }
        })
        // Saved straight after subscribing rather than in onSuccess, so the day counts as reported
        // whatever the request's outcome.
        GeneralPreference.getInstance().put("lastOpenTime", currentTime)
        AppMethodBeat.o(31049)
    }

    /**
     * The ID callback is registered before the open report is tried; each call to start registers
     * another callback through registerServerIdCallback.
     */
    fun start() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2058, 1)
        if (patchResult.isSupported) return
        AppMethodBeat.i(31050)
        watchShuMeiChange()
        uploadOpenDeviceInfo()
        AppMethodBeat.o(31050)
    }

    /**
     * 上报设备信息
     *
     * @param eventType 事件类型
     */
    fun uploadActivateDeviceInfo(eventType: Int) {
        val patchResult =
            PatchDispatcher.dispatch(
                arrayOf<Any>(eventType),
                this,
                false,
                2058,
                2
            )
        if (patchResult.isSupported) return
        AppMethodBeat.i(31053)
        // For the ypp-hw channel the report waits for a track lookup on the io scheduler; every
        // other channel sends it at once.
        if (TextUtils.equals(
                "ypp-hw",
                EnvironmentService.getInstance().getChannel()
            )
        ) {
            //华为渠道包，不立即上传，需要等到华为渠道追踪结果查询后一起上传
            Flowable.create(
                FlowableOnSubscribe<OuterMarketTrackMo> { emitter: FlowableEmitter<OuterMarketTrackMo> ->
                    val patchResult =
                        PatchDispatcher.dispatch(arrayOf<Any>(emitter), this, false, 2052, 0)
                    if (patchResult.isSupported) return@FlowableOnSubscribe
                    AppMethodBeat.i(31018)
                    // If the lookup returns null, the exception thrown here ends the stream with
                    // an error under RxJava's create contract, so no activation request is sent
                    // and the success flag stays unset.
                    val mo: OuterMarketTrackMo? =
                        HuaweiChannelUtil.queryHuaweiOuterMarketTrack()
                    if (mo == null) {
                        throw NullPointerException()
                    }
                    emitter.onNext(mo)
                    AppMethodBeat.o(31018)
                },
                BackpressureStrategy.BUFFER
            )
                .subscribeOn(Schedulers.io())
                .flatMap(Function<Any?, Flowable<ResponseResult<Boolean>>> { mo: Any? ->
                    //有华为渠道的信息，上报华为渠道信息
                    val patchResult = PatchDispatcher.dispatch(
                        arrayOf<Any?>(mo),
                        this,
                        false,
                        2053,
                        0
                    )
                    // A supported dispatch supplies the Flowable to report with in place of the
                    // one built below.
                    if (patchResult.isSupported) return@Function patchResult.result as Flowable<ResponseResult<Boolean>>
                    AppMethodBeat.i(31027)
                    // Runs on the io thread when the lookup emits, so it reads the cached ID at
                    // that moment rather than when uploadActivateDeviceInfo was called.
                    val request: ActivateDeviceInfoRequest = buildActivateRequest(
                        eventType,
                        (mo as OuterMarketTrackMo?)?.outerMarketClickTimeStamp,
                        mo?.outerMarketTaskId
                    )
                    val flowable: Flowable<ResponseResult<Boolean>> =
                        LoginApi.reportActivateDevice(request)
                    AppMethodBeat.o(31027)
                    return@Function flowable
                }).subscribe(object : XxqResultSubscriber<Boolean>() {
                    // Delegates to onUploadSuccess, which runs the base handling and then records
                    // success.
                    override fun onSuccesses(data: Boolean?) {
                        AppMethodBeat.i(31030)
                        onUploadSuccess(data)
                        AppMethodBeat.o(31030)
                    }

                    fun onUploadSuccess(result: Boolean?) {
                        val patchResult =
                            PatchDispatcher.dispatch(
                                arrayOf<Any?>(result),
                                this,
                                false,
                                2054,
                                0
                            )
                        if (patchResult.isSupported) return
                        AppMethodBeat.i(31029)
                        super.onSuccesses(result)
                        // Set only on a successful response; uploadActivateDeviceInfoIfNeeded
                        // reads it to skip later uploads while the device ID is unchanged.
                        GeneralPreference.getInstance().put("device_info_upload_success", true)
                        AppMethodBeat.o(31029)
                    }
                })
        } else {
            //其它渠道包，直接调用上报接口
            val activateRequest: ActivateDeviceInfoRequest =
                buildActivateRequest(eventType)
            LoginApi.reportActivateDevice(activateRequest).subscribe(object : XxqResultSubscriber<Boolean>() {
                public override fun onSuccesses(data: Boolean?) {
                    AppMethodBeat.i(31039)
                    onUploadSuccess(data)
                    AppMethodBeat.o(31039)
                }

                fun onUploadSuccess(result: Boolean?) {
                    val patchResult =
                        PatchDispatcher.dispatch(
                            arrayOf<Any?>(result),
                            this,
                            false,
                            2055,
                            0
                        )
                    if (patchResult.isSupported) return
                    AppMethodBeat.i(31036)
                    super.onSuccesses(result)
                    GeneralPreference.getInstance().put("device_info_upload_success", true)
                    AppMethodBeat.o(31036)
                }
            })
        }
        //存一个本地，用来标记ShumeiId上次上传的值
        SPCacheService.getInstance().put(shumeiIdKey, SmAntiFraud.getDeviceId())
        AppMethodBeat.o(31053)
    }

    /**
     * The defaults of 0L and null are what the non-ypp-hw path sends for the market track fields.
     */
    private fun buildActivateRequest(
        type: Int,
        outerMarketClickTimeStamp: Long? = 0L,
        outerMarketTaskId: String? = null
    ): ActivateDeviceInfoRequest {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(type, outerMarketClickTimeStamp, outerMarketTaskId),
            this,
            false,
            2058,
            3
        )
        if (patchResult.isSupported) return patchResult.result as ActivateDeviceInfoRequest
        AppMethodBeat.i(31055)
        val shuMeiNewId = SmAntiFraud.getDeviceId()
        // Yields "" when no ID has been cached, so a first activation sends an empty oldDeviceId.
        val shuMeiOldId = SPCacheService.getInstance().getWithDefault(shumeiIdKey, "")
        val request = ActivateDeviceInfoRequest()
        request.correctDeviceId = shuMeiNewId
        request.oldDeviceId = shuMeiOldId
        request.os = 2
        request.eventType = type
        request.imei = LoginUtil.deviceIds
        request.mac = NetworkUtils.getMacAddress()
        request.market = AppUtil.getChannel()
        request.oaId = LoginUtil.oaid
        request.androidId = com.velvatra.util.base.AppUtil.getAndroidId()
        // 火牛id
        request.mcnTaskId = HumeSDK.getChannel(Lux.getAppContext())
        request.outerMarketClickTimeStamp = outerMarketClickTimeStamp
        request.outerMarketTaskId = outerMarketTaskId
        AppMethodBeat.o(31055)
        return request
    }

    /**
     * 未上报过或数美ID变化时上报设备激活信息
     */
    fun uploadActivateDeviceInfoIfNeeded() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2058, 4)
        if (patchResult.isSupported) return
        AppMethodBeat.i(31057)
        // The success flag and the ID comparison together decide whether to report and with which
        // event type.
        val hasUpload: Boolean = GeneralPreference.getInstance().get("device_info_upload_success", false)
        val shuMeiNewId = SmAntiFraud.getDeviceId()
        val shuMeiOldId: String = SPCacheService.getInstance().getWithDefault(shumeiIdKey, "") as String
        // TextUtils.equals treats two nulls as equal, and a null compared with any string as
        // different.
        val isShuMeiIdChanged = !TextUtils.equals(shuMeiOldId, shuMeiNewId)
        if (hasUpload && !isShuMeiIdChanged) {
            AppMethodBeat.o(31057)
            return
        }
        // Example: with no earlier success the type is 1 whether or not the ID changed; with an
        // earlier success, cached "a" and current "b", it is 2; an earlier success with the same
        // ID has already returned above.
        val eventType =
            if (hasUpload && isShuMeiIdChanged) 2 else 1
        uploadActivateDeviceInfo(eventType)
        AppMethodBeat.o(31057)
    }

    /**
     * 监听数美ID变化，变化后重新上报设备信息
     */
    private fun watchShuMeiChange() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2058, 5)
        if (patchResult.isSupported) return
        AppMethodBeat.i(31058)
        SmAntiFraud.registerServerIdCallback(object : SmAntiFraud.IServerSmidCallback {
            // The delivered deviceId is not compared with the cache: every success triggers a
            // type-2 report, which then caches the current ID.
            override fun onSuccess(deviceId: String) {
                val patchResult = PatchDispatcher.dispatch(
                    arrayOf<Any>(deviceId),
                    this,
                    false,
                    2057,
                    0
                )
                if (patchResult.isSupported) return
                AppMethodBeat.i(31046)
                uploadActivateDeviceInfo(2)
                AppMethodBeat.o(31046)
            }

            // Errors from the ID callback are ignored, and no report is sent.
            override fun onError(errorCode: Int) {}
        })
        AppMethodBeat.o(31058)
    }

    /**
     * Compares formatted date strings, so with the default pattern any two moments on the same
     * calendar day in the formatter's default time zone match.
     */
    private fun isSameDay(milliseconds: Long, pattern: String = "yyyy-MM-dd"): Boolean {
        val patchResult =
            PatchDispatcher.dispatch(
                arrayOf<Any>(milliseconds, pattern),
                this,
                false,
                2058,
                6
            )
        if (patchResult.isSupported) return patchResult.result as Boolean
        AppMethodBeat.i(31059)
        // 0 is the unset value of lastOpenTime, so it never counts as today.
        if (milliseconds == 0L) {
            AppMethodBeat.o(31059)
            return false
        }
        val date = Date(milliseconds)
        // A new formatter is made on each call, and both dates go through the same one so their
        // strings are comparable.
        val format = SimpleDateFormat(pattern)
        val lastDate: String = format.format(date)
        val toDate = format.format(Date())
        val result = lastDate == toDate
        AppMethodBeat.o(31059)
        return result
    }
}
