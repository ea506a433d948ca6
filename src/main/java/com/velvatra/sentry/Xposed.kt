/*
 * Serializable holder for three cache description strings, each empty by default.
 */
package com.velvatra.sentry

import java.io.Serializable

data class Xposed(
    @JvmField var fieldCache: String? = "",
    @JvmField var methodCache: String? = "",
    @JvmField var constructorCache: String? = ""
) : Serializable
