/*
 * Serializable wrapper holding a single virtual-app description string, empty by default.
 */
package com.velvatra.sentry

import java.io.Serializable

data class VirtualApp(
    @JvmField var virtualApp: String? = ""
) : Serializable
