/*
 * Callable that asks the ApiServiceManager singleton for the service instance of serviceClass;
 * serviceClass must be assigned before call runs.
 */
package com.bx.basewallet.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager

import java.util.concurrent.Callable

class ServiceClassCallable<V> : Callable<Any> {
    lateinit var serviceClass: Class<*>
    override fun call(): Any? {
        AppMethodBeat.i(2465)
        val any = ApiServiceManager.getInstance().obtainService(serviceClass as Class<*>)
        AppMethodBeat.o(2465)
        return any
    }
}
