package com.velvatra.sona.util

import java.util.UUID

/**
 * Makes the id of a sent message: 16 hex characters, new for every call.
 */
object ShortIdCreateHelper {
    @JvmStatic
    fun createId(): String = UUID.randomUUID().toString().replace("-", "").substring(0, 16)
}
