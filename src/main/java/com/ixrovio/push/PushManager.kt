/*
 * Handles taps on ordinary push notifications and pushed commands that ask the client to upload
 * logs. handleExtras takes a urlScheme from the tap's JSON extras, records its utm parameters, and
 * opens it with ARouter unless a restricted ROM blocks background activity. receiveMessage filters
 * by platform, then either has ZegoLiveRoom upload its log or passes one UploadModel per
 * monitorTime date to Logan.upload. Each method returns at once when PatchDispatcher reports the
 * call handled.
 */
package com.ixrovio.push

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.Logan
import com.dianping.logan.UploadModel
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.DeviceInfo
import com.mivomex.common.util.OsHelper
import com.velvatra.android.h5container.util.H5CommonUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import com.zego.zegoliveroom.ZegoLiveRoom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

/**
 * 普通通知统一管理类
 */
object PushManager {

    init {
        AppMethodBeat.i(38977);
        AppMethodBeat.o(38977);
    }

    /**
     * 点击跳转
     */
    fun handleExtras(extras: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(extras), this, false, 580, 0).isSupported) return
        AppMethodBeat.i(38973);
        // A missing or empty urlScheme falls back to the bare scheme below, so tracking and
        // navigation always get a non-empty value.
        var urlScheme = JsonUtil.getString(JsonUtil.parseJSONObject(extras), "urlScheme")
        if (TextUtils.isEmpty(urlScheme)) {
            urlScheme = "xiaoxingqiu://"
        }
        // Tracking runs before the background check, so the click is recorded even when navigation
        // is then refused.
        trackUtmParams(urlScheme)
        if (OsHelper.isRestrictedRom()) {
            EnvironmentService.getInstance().context.run {
                if (!DeviceInfo.isBackgroundAllowed(this)) {
                    SnackBarUtil.showNormal("请打开应用管理-后台管理设置")
                    AppMethodBeat.o(38973);
                    return
                }
            }
        }
        ARouter.getInstance().build(Uri.parse(urlScheme)).navigation()
        AppMethodBeat.o(38973);
    }

    /**
     * 追踪url Scheme携带utm参数
     */
    private fun trackUtmParams(urlScheme: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(urlScheme), this, false, 580, 1).isSupported) return
        AppMethodBeat.i(38975);
        if (TextUtils.isEmpty(urlScheme)) {
            AppMethodBeat.o(38975);
            return
        }
        val uriParams: Bundle? = H5CommonUtil.getUrlParams(urlScheme)
        val params = HashMap<String, String?>()
        uriParams?.apply {
            getString("utm_medium")?.takeIf { it.isNotEmpty() }?.run {
                params["utm_medium"] = this
            }
            // The elvis branch fires only when utm_source is missing or empty, because a present
            // value makes run yield Unit. For example, ?utm_source=&utm_name=a records utm_source
            // 11 and utm_name a.
            getString("utm_source")?.takeIf { it.isNotEmpty() }?.run {
                params["utm_source"] = this
            } ?: run {
                params["utm_source"] = "11"
            }
            getString("utm_name")?.takeIf { it.isNotEmpty() }?.run {
                params["utm_name"] = this
            }
        } ?: apply {
            params["utm_source"] = "11"
        }
        params["utm_scheme"] = urlScheme
        params["utm_time"] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(Date())
        YppTracker.trackClickWithParams("ElementId-597558G3", "PageId-52269DCB", params)
        AppMethodBeat.o(38975);
    }

    /**
     * 接受推送消息
     */
    @Throws(JSONException::class)
    fun receiveMessage(mJSONObject: JSONObject?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(mJSONObject), this, false, 580, 2).isSupported) return
        AppMethodBeat.i(38976);
        LogUtil.debug("receiveMessage extras ${mJSONObject?.toString()}")
        val monitorTime = mJSONObject?.getString("monitorTime")
        val traceId = mJSONObject?.getString("traceId")
        val platforms = mJSONObject?.getString("platform")
        val businessId = mJSONObject?.getString("businessId")
        // A null message, a missing platform, or a platform string without Android returns here.
        // The non-null assertion is reached only after isEmpty has ruled out null.
        if (TextUtils.isEmpty(platforms) || !platforms!!.contains("Android")) {
            AppMethodBeat.o(38976);
            return
        }
        // A Zego command uploads that SDK's log and ignores monitorTime.
        if ("Zego" == businessId) {
            ZegoLiveRoom.uploadLog()
            AppMethodBeat.o(38976);
            return
        }
        if (!TextUtils.isEmpty(monitorTime)) {
            // monitorTime must be a JSON array string. Anything else throws a JSONException out of
            // this method, as the @Throws declaration states.
            val dates = JSONArray(monitorTime!!)
            if (dates.length() == 0) {
                AppMethodBeat.o(38976);
                return
            }
            val uploadModels: MutableList<UploadModel> = arrayListOf()
            // Each array entry becomes its own UploadModel carrying the same traceId, so two dates
            // give two models in a single Logan.upload call.
            for (i in 0 until dates.length()) {
                val uploadModel = UploadModel()
                uploadModel.a = dates.getString(i)
                uploadModel.b = traceId
                uploadModels.add(uploadModel)
                LogUtil.debug("monitor_uploadModel date${uploadModel.a} traceId $traceId")
            }
            Logan.upload(uploadModels)
        }
        AppMethodBeat.o(38976);
    }
}
