/*
 * Callback interface that receives a registration id string through onRegister.
 */
package com.velvatra.pushservice.interfaces

interface PushConnectListener {
    fun onRegister(registrationId: String)
}
