/*
 * Mutable serializable config with an optional list of channel names and an imSendType that
 * defaults to 1.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

class SonaConnectionConfigInfo(
    var channels: List<String>? = null,
    var imSendType: Int? = 1
) : Serializable
