/*
 * Serializable holder for a superuser-present flag, build tags and a process string.
 */
package com.velvatra.sentry

import java.io.Serializable

data class SuBean(
    @JvmField var isSuperuserExist: Boolean = false,
    @JvmField var buildTags: String? = "",
    @JvmField var localProcess: String? = ""
) : Serializable
