/*
 * Serializable request that holds the old and new device ids and registration ids, with appId
 * defaulting to 10 and regIdType to 0.
 */
package com.velvatra.pushservice.repository.model

import java.io.Serializable

class JPushRegistrationRequest : Serializable {

    //业务
    var appId: Int = 10

    //旧设备id
    var oldDeviceId: String? = null

    //新设备id
    var deviceId: String? = null

    //旧regId
    var oldRegistrationId: String? = null

    //新regId
    var registrationId: String? = null

    //设备类型
    var regIdType: Int = 0

    //状态
    var status: String? = null
}
