/*
 * Writes debug trace logs that tag each message with its caller's class, method and line, and add
 * the extra object as fastjson JSON, falling back to "{}".
 */
@file:JvmName("LogTraces")

package com.bx.deal.foundation.common.util

import com.alibaba.fastjson.JSON
import com.velvatra.util.log.LogUtil

private const val DEF_TAG = "LogTraces"

/**
 * 获取调用显示信息如：
 *      VoiceTalkActivity.doSomething(Line:45)
 */
fun getCallerLocation(): String {
    val traces = Throwable().stackTrace

    var element: StackTraceElement? = null
    for (i in traces.indices) {
        // Frames of this file's facade class (getCallerLocation, logTrace and its default-argument
        // bridge) are skipped, so the first other frame is whoever called logTrace.
        if (traces[i].className != "com.bx.deal.foundation.common.util.LogTraces") {
            element = traces[i]
            break
        }
    }
    // Stays empty when every frame belongs to this class.
    var location = ""
    element?.let {
        val scn = try {
            it.className?.let { className ->
                className.substring(className.lastIndexOf(".") + 1)
            }
        } catch (e: Exception) {
            ""
        }
        location = String.format("%s.%s(Line:%d)", scn, it.methodName, it.lineNumber)
    }
    return location
}

/**
 * 输出跟踪日志
 *
 * @param msg 跟踪信息
 * @param ext Map<String, Any>
 */
fun logTrace(
  msg: String?,
  ext: Any? = null,
) {
    LogUtil.d(DEF_TAG, "TRACE：{ ${getCallerLocation()} }，MSG：{ ${msg ?: ""} }，EXT：${ext.toJsonOrDefault()}")
}

/**
 * 尝试将一个对象转化为JsonString，如果异常返回默认值 [dft]
 *
 * @receiver 待序列化的对象
 * @param dft String 异常时的默认值
 * @return String
 */
private fun <T> T?.toJsonOrDefault(dft: String = "{}"): String {
    if (this == null) return dft
    var result: String = dft
    try {
        result = JSON.toJSONString(this)
    } catch (err: Exception) {

    }
    return result
}
