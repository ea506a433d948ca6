/*
 * Keeps the latest registration id and the vendor device-type/token pair in one process-wide
 * instance and passes them on to listeners. Each setter stores its value and then calls every
 * listener of that kind. Adding a listener replays the stored value at once, so a listener gets it
 * whether it subscribes before or after the value arrives. The four mutating methods are
 * synchronized on the instance. Every method first calls PatchDispatcher and returns early when
 * the result reports the call as supported.
 */
package com.velvatra.pushservice

import android.util.Pair
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pushservice.interfaces.PushConnectListener
import com.velvatra.pushservice.interfaces.PushDeviceRegisterListener

class PushClientHelper private constructor() {

    var registrationId: String? = null
        private set

    // 厂商push deviceType + token
    private var deviceTokenInfo: Pair<Int, String>? = null

    private val deviceRegisterListeners: MutableList<PushDeviceRegisterListener> by lazy {
        mutableListOf<PushDeviceRegisterListener>()
    }

    private val connectListeners: HashSet<PushConnectListener> by lazy {
        hashSetOf<PushConnectListener>()
    }

    @Synchronized
    fun addConnectListener(listener: PushConnectListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 10302, 2).isSupported) {
            return
        }
        AppMethodBeat.i(2373);
        if (!connectListeners.contains(listener)) {
            connectListeners.add(listener)
        }
        // Only a non-empty id is replayed. A listener added before setRegistrationId gets nothing
        // here and is called later from the loop in setRegistrationId.
        registrationId?.takeIf { it.isNotEmpty() }?.let {
            listener.onRegister(it)
        }
        AppMethodBeat.o(2373);
    }

    @Synchronized
    fun addDeviceRegisterListener(listener: PushDeviceRegisterListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 10302, 3).isSupported) {
            return
        }
        AppMethodBeat.i(2375);
        if (!deviceRegisterListeners.contains(listener)) {
            deviceRegisterListeners.add(listener)
        }
        deviceTokenInfo?.let { listener.onDeviceRegister(it.first, it.second) }
        AppMethodBeat.o(2375);
    }

    @Synchronized
    fun setRegistrationId(id: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 10302, 6).isSupported) {
            return
        }
        AppMethodBeat.i(2381);
        // A null or empty id is dropped, so the stored id stays as it was and no listener is
        // called. The early exit still calls AppMethodBeat.o so the i/o pair stays balanced.
        if (id.isNullOrEmpty()) {
            AppMethodBeat.o(2381);
            return
        }
        registrationId = id
        // Listeners run on the caller's thread while the instance lock is held.
        for (listener in connectListeners) {
            listener.onRegister(id)
        }
        AppMethodBeat.o(2381);
    }

    @Synchronized
    fun updateDeviceToken(deviceType: Int, token: String) {
        if (PatchDispatcher.dispatch(arrayOf(deviceType, token), this, false, 10302, 7).isSupported) {
            return
        }

        AppMethodBeat.i(2383);
        // No duplicate check: calling again with the same pair still notifies every listener.
        deviceTokenInfo = Pair(deviceType, token)
        for (listener in deviceRegisterListeners) {
            listener.onDeviceRegister(deviceType, token)
        }
        AppMethodBeat.o(2383);
    }

    companion object {
        @Volatile
        private var instance: PushClientHelper? = PushClientHelper()

        @JvmStatic
        fun getInstance(): PushClientHelper? {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), null, true, 10302, 8)
            if (patchResult.isSupported) {
                // When the dispatcher handles the call, its result is returned instead of the
                // singleton.
                return patchResult.result as PushClientHelper?
            }
            AppMethodBeat.i(2389);
            val orCreateInstance = getOrCreateInstance()
            AppMethodBeat.o(2389);
            return orCreateInstance
        }

        fun getOrCreateInstance(): PushClientHelper? {
            val proxy = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10299, 0)
            if (proxy.isSupported) {
                return proxy.result as PushClientHelper?
            }
            AppMethodBeat.i(2311);
            // Double-checked locking on the class object. The @Volatile field makes an instance
            // built in the synchronized block visible to other threads.
            if (instance == null) {
                synchronized(PushClientHelper::class.java) {
                    if (instance == null) {
                        instance = PushClientHelper()
                    }
                }
            }
            val orCreateInstance = instance
            AppMethodBeat.o(2311);
            return orCreateInstance
        }
    }

}
