package com.velvatra.sona.util

import android.util.Base64

/**
 * Reads the encoded fields of a room message: an ack list of type 2 comes Base64 encoded.
 */
object MessageParseUtil {
    @JvmStatic
    fun decode(text: String): String = String(Base64.decode(text, Base64.DEFAULT), Charsets.UTF_8)
}
