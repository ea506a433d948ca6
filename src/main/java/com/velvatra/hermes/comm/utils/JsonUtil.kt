/*
 * Wraps Gson and org.json to serialize objects and to parse JSON strings into classes, generic
 * types or JSONObjects, returning null for null input. Parse failures in fromJsonType and
 * parseJsonObject are reported through HLogUtil.reportSorakaEvent with the offending text and
 * yield null. Each method returns PatchDispatcher's result first when it reports isSupported.
 */
package com.velvatra.hermes.comm.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.hermes.logger.HLogUtil

import org.json.JSONObject

object JsonUtil {

  fun <T> toJson2(obj: T?): String? {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(obj), this, false, 9398, 0)
    if (patchResult.isSupported) return patchResult.result as String?
    return if (obj != null) {
      // HTML escaping is off, so characters such as < > = & are written literally rather than as
      // unicode escapes.
      val gson = GsonBuilder().disableHtmlEscaping().create()
      gson.toJson(obj)
    } else {
      null
    }
  }

  fun <T> fromJson2(s: String?, classOfT: Class<T>): T? {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(s, classOfT), this, false, 9398, 1)
    if (patchResult.isSupported) return patchResult.result as T?
    return if (s != null) {
      // Exceptions from Gson here are not caught and reach the caller.
      Gson().fromJson(s, classOfT)
    } else {
      null
    }
  }

  /**
   *
   * @param token    这个参数不能为空
   */
  fun <T> fromJsonType(json: String?, token: TypeToken<T>): T? {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(json, token), this, false, 9398, 2)
    if (patchResult.isSupported) return patchResult.result as T?
    if (token.rawType == MutableMap::class.java) {
      return JSONHelper.toMap(json) as T?
    }
    var result: T? = null
    try {
      result = GsonBuilder().create().fromJson<T>(json, token.type)
    } catch (e: Exception) {
      HLogUtil.reportSorakaEvent("JSON_PARSER", "fromJson", e.message ?: "", " " + token.type + " ,json= " + json + " ")
    }

    return result
  }

  /**
   * 将json字符串转换为JsonObject对象
   */
  fun parseJsonObject(content: String?): JSONObject? {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 9398, 3)
    if (patchResult.isSupported) return patchResult.result as JSONObject?
    return if (content != null) {
      try {
        JSONObject(content)
      } catch (e: Exception) {
        HLogUtil.reportSorakaEvent("JSON_PARSER", "toJSONObject", e.message ?: "", "content= " + content + " ")
        null
      }
    } else {
      null
    }

  }

}
