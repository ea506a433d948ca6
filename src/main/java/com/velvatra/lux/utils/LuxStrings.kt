package com.velvatra.lux.utils

import android.util.Base64

/**
 * The stored form of values kept in preferences (the access token, the login answer and the user
 * info that UserManager and SPGeneralUtil keep): Base64 of the UTF-8 text, and back.
 */
fun encode(text: String?): String =
    if (text.isNullOrEmpty()) "" else Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

fun decode(text: String?): String =
    if (text.isNullOrEmpty()) "" else try {
        String(Base64.decode(text, Base64.NO_WRAP), Charsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        ""
    }

/** The number as the server takes it: its digits only ("138-0000 0000" gives "13800000000"; null gives ""). */
fun String?.formatMobile(): String = this?.filter { it.isDigit() } ?: ""

/** The text's MD5 digest in lower-case hex (the stored form of a password); null is taken as "". */
fun String?.toMd5(): String = com.velvatra.util.base.MD5Util.md5(this ?: "")
