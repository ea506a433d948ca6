/*
 * Deprecated singleton holding a private map of string keys to values.
 */
package com.bx.deal.business.util

@Deprecated("Because Aliyun log tool is deprecated, so TracesManager is no longer used afterwards.")
object TracesManager {
    private val foundryVoiceMessageTraces = HashMap<String, Any>()
}
