/*
 * Serializable wrapper around one optional Xposed value, null by default.
 */
package com.velvatra.sentry

import java.io.Serializable

data class XposeClass(
    @JvmField var xposed: Xposed? = null
) : Serializable
