/*
 * Converts JSON text into plain Kotlin maps and lists. toMapWithExt parses through toJSONObject,
 * then jsonObjectToMap and jsonArrayToList recurse into each other, so nested objects become maps
 * and nested arrays become lists, while other values stay as org.json returned them. Parse
 * failures are logged through HLogUtil rather than thrown, and text that is not a JSON object is
 * kept under the "ext" key.
 */
package com.velvatra.hermes.common.json

import android.text.TextUtils
import com.velvatra.hermes.common.logger.HLogUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JSONHelper {
    /**
     * 将字符串转为[JSONObject]
     */
    fun toJSONObject(content: String?): JSONObject? {
        // Null and empty input return null without logging, and malformed text is logged and also
        // yields null.
        if (content == null || content.isEmpty()) {
            return null
        }

        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(content)
        } catch (e: JSONException) {
            HLogUtil.logError(
                "JSONHelper", "toJSONObject error $content e=$e"
            )
        }

        return jsonObject
    }

    @Throws(JSONException::class)
    fun jsonArrayToList(jsonArray: JSONArray?): List<Any?>? {
        if (jsonArray == null) return null
        val list: MutableList<Any?> = ArrayList(jsonArray.length())
        for (i in 0 until jsonArray.length()) {
            val value = jsonArray[i]
            // Recursion depth follows the nesting of the input, e.g. [1,[2,{"a":3}]] becomes [1,
            // [2, {a=3}]].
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
     * 如果string能够解析成为 json 对象，那么将会转为相应的Map。
     * 如果无法解析成功，当前地string将会放到 map的"ext"字段中。
     */
    fun toMap(string: String?): MutableMap<String, Any?>? {
        return toMapWithExt(string)
    }

    @Throws(JSONException::class)
    fun jsonObjectToMap(jsonObject: JSONObject?): MutableMap<String, Any?>? {
        if (jsonObject == null) return null
        // A HashMap does not keep the key order of the JSON text.
        val map: MutableMap<String, Any?> = HashMap(jsonObject.length())
        val iterator: Iterator<String> = jsonObject.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val value = jsonObject[key]
            if (value is JSONArray) {
                map[key] = jsonArrayToList(value)
            } else if (value is JSONObject) {
                map[key] = jsonObjectToMap(value)
            } else {
                map[key] = value
            }
        }
        return map
    }

    /**
     * 如果string能够解析成为 json 对象，那么将会转为相应的Map。
     * 如果无法解析成功，当前地string将会放到 map的"ext"字段中。
     */
    fun toMapWithExt(string: String?): MutableMap<String, Any?>? {
        var ext: MutableMap<String, Any?>? = null
        if (TextUtils.isEmpty(string)) {
            return ext
        }
        try {
            // A string that is not a JSON object makes toJSONObject return null, so
            // jsonObjectToMap returns null and the finally block applies.
            ext = jsonObjectToMap(toJSONObject(string))
        } catch (e: JSONException) {
            HLogUtil.logError("JSONHelper", "toMap exception =" + e.message)
        } finally {
            // Runs after both success and JSONException, e.g. "abc" becomes {ext="abc"} and the
            // array text "[1,2]" becomes {ext="[1,2]"}.
            if (ext == null) {
                ext = HashMap(1)
                ext["ext"] = string
            }
        }
        return ext
    }
}
