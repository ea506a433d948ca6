package com.ixrovio.baselive.utils

/**
 * Text checks of the live pages: empty, equal (null-safe), and the trimmed form of a text.
 */
object StringUtil {

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isEqual(a: String?, b: String?): Boolean = a == b

    @JvmStatic
    fun normalize(text: String?): String = text?.trim().orEmpty()
}
