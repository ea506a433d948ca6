package com.velvatra.pushservice.repository.model

import java.io.Serializable

/**
 * The notification switch of a device (0 off, 1 on), reported for the app.
 */
class PushSwitchRequest(var appId: Int, var deviceId: String?, var status: String?) : Serializable
