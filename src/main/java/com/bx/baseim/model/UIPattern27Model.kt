/*
 * Reads an expiry time and tracking identifiers from the message's JSON data. The analytic, page
 * and event getters pass through getString's result and return null when data or the key is
 * missing. getExpireTimeStamp parses its value and falls back to 0L on any failure, so it always
 * returns a number.
 */
package com.bx.baseim.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil

class UIPattern27Model : TypeDataPatternModel<JSONObject, Pattern27Model>() {

    private val KEY_EXPIRE_TIME = "expireTime"

    private val KEY_EVENT_EXT = "eventExt"

    private val KEY_PAGE_ID = "pageId"
    private val KEY_EXPOSURE_EVENT_ID = "exposureEventId"
    private val KEY_CLICK_EVENT_ID = "clickEventId"

    // 过期时间戳
    @JSONField(serialize = false)
    fun getExpireTimeStamp(): Long {
        AppMethodBeat.i(31439)

        // The result is 0L for null data, for an absent expireTime, or for text that toLong
        // rejects. For example, "42" returns 42, while "4e2" throws, is logged and ends at the
        // final return.
        data?.let {
            val timestamp = it.getString(KEY_EXPIRE_TIME)
            timestamp?.let {
                try {
                    val time = timestamp.toLong()
                    // AppMethodBeat.o runs here before the early return as well as at the end, so
                    // exactly one AppMethodBeat.o follows the opening AppMethodBeat.i on each
                    // path.
                    AppMethodBeat.o(31439)
                    return time
                } catch (exception: Exception) {
                    LogUtil.d("getExpireTimeStamp message:$exception.message")
                }
            }

        }
        AppMethodBeat.o(31439)
        return 0L
    }

    //上报信息数据收集
    fun getAnalyticParam(): String? {
        AppMethodBeat.i(31441)
        val result = data?.getString(KEY_EVENT_EXT)
        AppMethodBeat.o(31441)
        return result
    }

    // 当前页面唯一标识
    fun getPageId(): String? {
        AppMethodBeat.i(31443)
        val result = data?.getString(KEY_PAGE_ID)
        AppMethodBeat.o(31443)
        return result
    }

    // 曝光埋点事件唯一Id
    fun getExposureEventId(): String? {
        AppMethodBeat.i(31445)
        val result = data?.getString(KEY_EXPOSURE_EVENT_ID)
        AppMethodBeat.o(31445)
        return result
    }

    // 点击埋点事件唯一Id
    fun getClickEventId(): String? {
        AppMethodBeat.i(31448)
        val result = data?.getString(KEY_CLICK_EVENT_ID)
        AppMethodBeat.o(31448)
        return result
    }

}
