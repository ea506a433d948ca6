/*
 * Asks for client logs to be uploaded by building a log-upload message and passing it to
 * PushManager.receiveMessage. uploadCrashLog supplies the start date from CrashUploadPreference,
 * and does nothing when there is none.
 */
package com.ixrovio.push

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.utils.CrashUploadPreference
import com.velvatra.avenger.base.PatchDispatcher
import org.json.JSONArray

/**
 * 日志上传管理类
 */
object LogUploadManager {

    init {
        AppMethodBeat.i(38952);
        AppMethodBeat.o(38952);
    }

    /**
     * The message gives Android as its platform and the date as its only monitorTime entry, with
     * no traceId. With businessId clientLog, receiveMessage skips its Zego branch and hands one
     * UploadModel to Logan. Any exception on that path is caught and ignored here.
     */
    private fun reportLog(date: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(date), this, false, 578, 0).isSupported) return
        AppMethodBeat.i(38947);
        try {
            val mJSONObject = JSONObject()
            val platforms = JSONArray()
            platforms.put("Android")
            mJSONObject.put("platform", platforms)
            val dates = JSONArray()
            dates.put(date)
            mJSONObject.put("monitorTime", dates)
            mJSONObject.put("businessId", "clientLog")
            PushManager.receiveMessage(mJSONObject)
        } catch (e: Exception) {
        }
        AppMethodBeat.o(38947);
    }

    /**
     * 上传异常日志
     */
    fun uploadCrashLog() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 578, 2).isSupported) return
        AppMethodBeat.i(38949);
        CrashUploadPreference.instance.getCrashBeginDate()?.run {
            reportLog(this)
        }
        AppMethodBeat.o(38949);
    }
}
