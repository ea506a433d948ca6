package com.velvatra.demeter.entity

import java.io.Serializable

/**
 * Parameters shared by every event of an upload: the app, its version and channel, and the device.
 */
class CustomParam(
    var appId: Int? = null,
    var appType: String? = null,
    var appVersion: String? = null,
    var channel: String? = null,
    var os: String? = null,
    var osVersion: String? = null,
    var model: String? = null
) : Serializable
