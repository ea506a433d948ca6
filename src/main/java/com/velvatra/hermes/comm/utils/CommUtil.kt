/*
 * Checks whether a string, or a map serialized through JSONHelper, is shorter than 2048
 * characters.
 */
package com.velvatra.hermes.comm.utils

import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

object CommUtil {

  fun isJsonWithinLimit(map: Map<*, *>?): Boolean {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(map), this, false, 9393, 0)
    if (patchResult.isSupported) return patchResult.result as Boolean
    val content = JSONHelper.toJsonString(map)
    // Null or empty maps, and maps that fail to serialize, give no string and count as within the
    // limit.
    content?.let {
      return isWithinLengthLimit(it)
    }
    return true
  }

  // 长度判断是否在限制之内
  fun isWithinLengthLimit(content: String?): Boolean {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 9393, 1)
    if (patchResult.isSupported) return patchResult.result as Boolean
    // 2047 characters passes and 2048 fails; null counts as length 0.
    return (content?.length ?: 0) < 2048
  }

}
