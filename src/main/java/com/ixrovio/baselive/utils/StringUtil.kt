package com.ixrovio.baselive.utils

import java.net.URLDecoder

/**
 * Text checks of the live pages: empty, equal (null-safe), the trimmed form of a text, and a
 * URL-encoded text (a gift's graffiti route as a reward returns it) decoded.
 */
object StringUtil {

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isEqual(a: String?, b: String?): Boolean = a == b

    @JvmStatic
    fun normalize(text: String?): String = text?.trim().orEmpty()

    @JvmStatic
    fun decode(text: String?): String? = text?.let { URLDecoder.decode(it, "UTF-8") }
}
