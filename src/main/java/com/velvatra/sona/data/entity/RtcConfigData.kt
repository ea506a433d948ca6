/*
 * Holds a single room token, which is required since it has no default.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

data class RtcConfigData(val roomToken: String) : Serializable
