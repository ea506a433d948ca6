/*
 * Parses and serializes JSON with Gson, sends Map targets through JSONHelper, and turns any parse
 * or serialization exception into a null result.
 */
package com.velvatra.hermes.common.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.velvatra.hermes.common.logger.HLogUtil

object JsonUtil {

    fun <T> fromJson2(jsonData: String?, type: TypeToken<T>): T? {
        var result: T? = null
        // Only an exact Map raw type takes this path, so here a string that is not a JSON object
        // yields {ext=...} instead of null.
        if (type.rawType == Map::class.java) {
            // Map 类型交给 JSONHelper 解析
            result = JSONHelper.toMap(jsonData) as? T?
        } else {
            try {
                result = GsonBuilder().create().fromJson(jsonData, type.type)
            } catch (e: Exception) {
                HLogUtil.logSorakaEvent(
                    "JSON_PARSER",
                    "fromJson",
                    e.message ?: "",
                    " ${type.type} ,json= $jsonData "
                )
                result = null
            }
        }
        return result
    }

    fun <T> fromJsonClass(json: String?, tClass: Class<T>?): T? {
        return try {
            Gson().fromJson<T>(json, tClass)
        } catch (e: Exception) {
            null
        }
    }

    fun <T> toJson2(t: T?): String? {
        return try {
            // HTML escaping is off, so characters such as < and & are written as-is rather than as
            // unicode escapes.
            GsonBuilder().disableHtmlEscaping().create().toJson(t)
        } catch (e: Exception) {
            null
        }
    }
}
