/*
 * Builds one payload when run: the code, plus the event map merged with the reporter's common
 * attributes and serialized as a JSON string under "data", which it passes to Reporter.report. It
 * sends nothing when both are null or empty, and it prints and swallows any exception.
 */
package com.velvatra.sona.report

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 *  @description： 上传打点信息
 */
internal class ReportRunnable(private val instance: Reporter, private val code: Int, private val map: MutableMap<Any, Any>?) : Runnable{
    override fun run() {
        try {
            val data = JSONObject()
            data["code"] = code
            if (map != null) {
                if (!map.isEmpty()) {//如果传进来的属性不是空的，就把全局属性放入一起
                    // Common values overwrite event entries with the same key, and the caller's
                    // map is changed in place.
                    if (!instance.common.isEmpty()) map.putAll(instance.common)
                    data["data"] = JSONArray.toJSON(map)?.toString()
                    instance.report(code, data)
                } else if (!instance.common.isEmpty()) {//如果传进来的属性是空的，但是全局属性非空，仅上传全局属性
                    data["data"] = JSONArray.toJSON(instance.common)?.toString()
                    instance.report(code, data)
                }
            } else if (!instance.common.isEmpty()) {//如果传进来的属性是空的，但是全局属性非空，仅上传全局属性
                data["data"] = JSONArray.toJSON(instance.common)?.toString()
                instance.report(code, data)
            }
        } catch (e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
        }
    }
}
