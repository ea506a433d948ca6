package com.velvatra.sona.util

import com.velvatra.util.base.MD5Util

/**
 * The key the backend adds to an encrypted IM secret: the MD5 of the app id, the account and the
 * user id, which the connection strips off the decoded secret.
 */
object NimEncryptUtil {
    @JvmStatic
    fun buildKey(appId: String?, accId: String?, uid: String?): String = MD5Util.md5("${appId ?: ""}${accId ?: ""}${uid ?: ""}")
}
