/*
 * Decides from a message's attachment payload whether it carries Android version rules that flag
 * the hard-coded currentVersion. isVersionCompatible reads the JSON "data" field into
 * SdkVersionInfo. It returns true when currentVersion appears in android.filter, or when
 * android.require is a dotted version newer than currentVersion, compared segment by segment in
 * isNewerThanCurrent. Any exception on that path, including number parsing in the comparison, is
 * caught and logged, leaving false.
 */
package com.ixrovio.baselive.im.utils

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.SdkVersionInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMessage
import com.velvatra.nimlib.attachment.BaseAttachment
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil

/**
 * Desc:消息分版本控制
 */
object MsgVersionControl {
    //当前实际已支持的版本号（在此进行配置跟新）
    private val currentVersion = "6.4.5"

    /**
     * 当前版本在过滤列表中，或消息要求的版本高于当前版本时返回 true；解析失败返回 false
     */
    fun isVersionCompatible(message: IMessage?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 8480, 0)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(19540)
        var flag = false
        val attachment = message?.attachment
        // Messages without a BaseAttachment, including a null message, skip parsing and return
        // false.
        if (attachment is BaseAttachment) {
            val msgContent = attachment.msgContent
            try {
                val json = JSONObject.parseObject(msgContent)
                val jsonData = json.getString("data")
                // A missing data field is passed on as an empty string rather than null.
                val sdkVersionInfo = JsonUtil.fromJson(jsonData ?: "", SdkVersionInfo::class.java)
                // The filter list takes precedence: if it names currentVersion, require is not
                // consulted.
                if (!isInFilter(sdkVersionInfo)) {
                    val require = sdkVersionInfo?.android?.require
                    flag = checkRequireVersion(require)
                } else {
                    flag = true
                }
            } catch (e: Exception) {
                // Failures are logged under the LiveCustomMessageParser tag and the flag stays
                // false.
                val error = Log.getStackTraceString(e)
                LogUtil.log("LiveCustomMessageParser", "LiveCustomMessageParser, parse, error:$error")
            }

        }
        AppMethodBeat.o(19540)
        return flag
    }

    /**
     * 当前版本是否在过滤列表中
     */
    private fun isInFilter(sdkVersionInfo: SdkVersionInfo?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(sdkVersionInfo), this, false, 8480, 1)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(19543)
        var isFilter = false
        val filter = sdkVersionInfo?.android?.filter
        if (filter != null) {
            // Membership test against currentVersion; a null sdkVersionInfo, android section or
            // filter gives false.
            isFilter = filter.contains(currentVersion)
        }
        AppMethodBeat.o(19543)
        return isFilter
    }

    /**
     * 要求的版本为空时返回 false
     */
    private fun checkRequireVersion(require: String?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(require), this, false, 8480, 2)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(19544)
        var compatible = false
        if (require == null) {
            compatible = false
        } else {
            compatible = isNewerThanCurrent(require)

        }
        AppMethodBeat.o(19544)
        return compatible
    }

    /**
     * 逐段比较版本号，要求的版本高于当前版本时返回 true
     */
    private fun isNewerThanCurrent(require: String): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(require), this, false, 8480, 3)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(19546)
        var needUpdate = false
        // A require with no dot, such as "7", is never compared and returns false.
        if (!TextUtils.isEmpty(require) && require.indexOf(".") >= 0) {
            val requireArr = require.split(".").toTypedArray()
            val currentArr = currentVersion.split(".").toTypedArray()
            val maxLength = if (requireArr.size > currentArr.size) requireArr.size else currentArr.size
            for (i in 0 until maxLength) {
                var current: String
                var req: String
                current = if (i > currentArr.size - 1) "0" else currentArr[i]
                req = if (i > requireArr.size - 1) "0" else requireArr[i]
                // A non-numeric segment makes Integer.valueOf throw NumberFormatException, which
                // reaches the catch in isVersionCompatible.
                val reqInt = Integer.valueOf(req)
                val currentInt = Integer.valueOf(current)
                // The first differing segment stops the loop. "7.0" returns true at the first segment,
                // while "6.4.5" runs every segment and returns false.
                if (reqInt.compareTo(currentInt) > 0) {
                    needUpdate = true
                    break
                } else if (reqInt.compareTo(currentInt) < 0) {
                    break
                }
            }
        }
        AppMethodBeat.o(19546)
        return needUpdate
    }
}
