/*
 * Stores the latest device registration and registration id reported by the push platforms, and
 * passes each one to its listeners. notifyDeviceRegistered and notifyConnectListeners save the
 * value and then call every listener added so far. addDeviceRegisterListener and
 * addConnectListener replay any saved value to a newly added listener, so a late listener still
 * gets the last result. All four methods are synchronized on PushManager, so adding listeners and
 * sending notifications never interleave.
 */
package com.velvatra.pushservice

import android.util.Pair

import com.velvatra.pushservice.interfaces.PushConnectListener
import com.velvatra.pushservice.interfaces.PushDeviceRegisterListener

object PushManager {

    private val deviceRegisterListeners = mutableListOf<PushDeviceRegisterListener>()

    /**
     * 推送连接监听listener
     */
    @JvmStatic
    @Synchronized
    fun addConnectListener(listener: PushConnectListener) {
        // A listener that is already present is not added twice, but it still receives the saved
        // id below.
        if (!connectListeners.contains(listener)) {
            connectListeners.add(listener)
        }
        if (!registrationId.isNullOrEmpty()) {
            listener.onRegister(registrationId!!)
        }
    }

    private val connectListeners = HashSet<PushConnectListener>()

    /**
     * 推送设备注册监听listener
     */
    @JvmStatic
    @Synchronized
    fun addDeviceRegisterListener(listener: PushDeviceRegisterListener) {
        if (!deviceRegisterListeners.contains(listener)) {
            deviceRegisterListeners.add(listener)
        }
        if (null != lastDeviceRegistration) {
            listener.onDeviceRegister(lastDeviceRegistration!!.first, lastDeviceRegistration!!.second)
        }
    }

    /**
     * @Param lastDeviceRegistration 推送平台注册设备的信息
     */
    var lastDeviceRegistration: Pair<Int, String>? = null

    /**
     *  推送注册id
     */
    var registrationId: String? = null

    @Synchronized
    internal fun notifyDeviceRegistered(deviceType: Int, token: String?) {
        // A null or empty token is dropped, and the earlier saved registration stays unchanged.
        if (token.isNullOrEmpty()) {
            return
        }
        lastDeviceRegistration = Pair(deviceType, token!!)
        for (listener in deviceRegisterListeners) {
            listener.onDeviceRegister(deviceType, token)
        }
    }

    @Synchronized
    internal fun notifyConnectListeners(regId: String?) {
        // A null or empty id neither replaces registrationId nor reaches any listener.
        if (regId.isNullOrEmpty()) {
            return
        }
        registrationId = regId
        for (listener in connectListeners) {
            listener.onRegister(regId!!)
        }
    }
}
