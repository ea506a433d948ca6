/*
 * Callback interface that receives a device type number and a token through onDeviceRegister.
 */
package com.velvatra.pushservice.interfaces

interface PushDeviceRegisterListener {
    fun onDeviceRegister(deviceType: Int, token: String)
}
