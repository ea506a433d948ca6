/*
 * Converts maps and lists to org.json objects and arrays and back, recursing into nested values,
 * and to or from JSON strings. toJsonString feeds mapToJsonObject and listToJsonArray, while toMap
 * and toMapOrExt parse with toJsonObject and then walk back through jsonObjectToMap and
 * jsonArrayToList. Failures are logged and give null, or an ext-only map in toMapOrExt. Each
 * method returns PatchDispatcher's result first when it reports isSupported.
 */
package com.velvatra.hermes.comm.utils

import android.text.TextUtils

import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.hermes.logger.HLogUtil

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JSONHelper {

  /**
   * 转换成json字符串 return null，如果转换失败或者转换原字符为null 或空
   */
  fun toJsonString(map: Map<*, *>?): String? {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(map), this, false, 9397, 0)
    if (patchResult.isSupported) return patchResult.result as String?
    var jsonString: String? = null
    // Null and empty maps skip conversion and return null, so an empty map never becomes "{}".
    if (map != null && map.isNotEmpty()) {
      try {
        // Any exception from the walk, including a null map value or list element, is logged and
        // leaves the result null.
        jsonString = mapToJsonObject(map).toString()
      } catch (e: Exception) {
        HLogUtil.logError("JSONHelper", "toString exception =" + e.message)
      }

    }
    return jsonString
  }

  /**
   * 转换成 jsonObject对象，一般用来容错；
   */
  fun toJsonObject(jsonString: String?): JSONObject? {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(jsonString), this, false, 9397, 1)
    if (patchResult.isSupported) return patchResult.result as JSONObject?
    if (jsonString == null || jsonString.isEmpty()) {
      // Null or empty text returns null without logging.
      return null
    }
    var jsonObject: JSONObject? = null
    try {
      // Text that is not a JSON object, such as an array or a plain word, throws JSONException
      // here and is logged, and the method then returns null.
      jsonObject = JSONObject(jsonString)
    } catch (e: JSONException) {
      HLogUtil.logError("JSONHelper", "toJSONObject error " + jsonString + " e=" + e)
    }

    return jsonObject
  }

  fun toMap(jsonString: String?): Map<String, Any?>? {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(jsonString), this, false, 9397, 2)
    if (patchResult.isSupported) return patchResult.result as Map<String, Any?>?
    return toMapOrExt(jsonString)
  }

  /**
   * 将json字符串转换为map， 为了避免map为空的情况，把jsonString放入ext字段； 如果jsonString为json字符串则正常解析，否则将jsonString放入ext字段
   */
  fun toMapOrExt(jsonString: String?): Map<String, Any?>? {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(jsonString), this, false, 9397, 3)
    if (patchResult.isSupported) return patchResult.result as Map<String, Any?>?
    var map: MutableMap<String, Any?>? = null
    // TextUtils.isEmpty treats null and "" alike, so both return null rather than an ext map.
    if (!TextUtils.isEmpty(jsonString)) {
      try {
        // toJsonObject already swallows parse errors and returns null, and jsonObjectToMap(null)
        // returns null, so invalid text reaches the finally block with map still null.
        map = JSONHelper.jsonObjectToMap(toJsonObject(jsonString))
      } catch (e: JSONException) {
        HLogUtil.logError("JSONHelper", "toMap exception =" + e.message)
      } finally {
        // Example: "hello" is not JSON, so map stays null and the result is {ext=hello}; the same
        // happens when a nested get throws JSONException.
        if (map == null) {
          map = HashMap<String, Any?>(1)
          map.put("ext", jsonString)
        }
      }
    }
    return map
  }

  /**
   * json转换成Map
   */
  @Throws(JSONException::class)
  private fun jsonObjectToMap(obj: JSONObject?): MutableMap<String, Any?>? {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(obj), this, false, 9397, 4)
    if (patchResult.isSupported) return patchResult.result as MutableMap<String, Any?>?
    if (obj == null) {
      return null
    }

    var value: Any
    var key: String?
    val map = HashMap<String, Any?>(obj.length())
    val keys = obj.keys()
    while (keys.hasNext()) {
      key = keys.next() as String
      value = obj.get(key)
      if (value is JSONArray) {
        map.put(key, jsonArrayToList(value))
      } else if (value is JSONObject) {
        map.put(key, jsonObjectToMap(value))
      } else {
        map.put(key, value)
      }
    }
    return map
  }

  /**
   * json array 转换成list
   */
  @Throws(JSONException::class)
  private fun jsonArrayToList(array: JSONArray?): List<*>? {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(array), this, false, 9397, 5)
    if (patchResult.isSupported) return patchResult.result as List<*>?
    if (array == null) {
      return null
    }
    var value: Any

    val list = ArrayList<Any?>(array.length())
    for (i in 0 until array.length()) {
      value = array.get(i)
      if (value is JSONArray) {
        list.add(jsonArrayToList(value))
      } else if (value is JSONObject) {
        list.add(jsonObjectToMap(value))
      } else {
        list.add(value)
      }
    }

    return list
  }

  /**
   * Map提转换成jsonObject对象
   */
  @Throws(JSONException::class)
  private fun mapToJsonObject(map: Map<*, *>?): JSONObject? {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(map), this, false, 9397, 6)
    if (patchResult.isSupported) return patchResult.result as JSONObject?
    if (map == null) {
      return null
    }

    val jsonObject = JSONObject()

    for ((entryKey, entryValue) in map) {
      // Keys are stringified, so an Int key 5 becomes "5"; two keys with the same string form
      // leave only the later one.
      val key: String? = entryKey.toString()
      // A null value throws NullPointerException here, which toJsonString catches and logs.
      val value: Any = entryValue!!

      // JSONObject and JSONArray values are rebuilt by converting them to a Map or List and back,
      // so the result holds new instances, not the ones passed in.
      when (value) {
        is List<*> -> jsonObject.put(key, listToJsonArray(value))
        is Map<*, *> -> jsonObject.put(key, mapToJsonObject(value))
        is JSONObject -> jsonObject.put(key, mapToJsonObject(jsonObjectToMap(value)))
        is JSONArray -> jsonObject.put(key, listToJsonArray(jsonArrayToList(value)))
        else -> jsonObject.put(key, value)
      }
    }

    return jsonObject
  }

  /**
   * List提转JsonArray
   */
  @Throws(JSONException::class)
  private fun listToJsonArray(list: List<*>?): JSONArray? {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 9397, 7)
    if (patchResult.isSupported) return patchResult.result as JSONArray?
    if (list == null) {
      return null
    }
    val jsonArray = JSONArray()
    for (value in list) {
      // A null element throws and ends the whole conversion; toJsonString logs it and returns
      // null.
      if (value == null) throw NullPointerException()

      if (value is List<*>) {
        jsonArray.put(listToJsonArray(value))
      } else if (value is Map<*, *>) {
        jsonArray.put(mapToJsonObject(value))
      } else {
        jsonArray.put(value)
      }
    }
    return jsonArray
  }
}
