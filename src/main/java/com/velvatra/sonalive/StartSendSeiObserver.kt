/*
 * Rx observer that, for each emitted tick, reads SEI data from the manager's provider and pushes
 * it through setPushOption with type 1. Its subscription is handed to the manager, which disposes
 * it when it is replaced or when the manager unassembles.
 */
package com.velvatra.sonalive

import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class StartSendSeiObserver(private val manager: BasePushStreamManager):Observer<Any> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        AppMethodBeat.i(10437)
        manager.setSeiDisposable(d)
        AppMethodBeat.o(10437)
    }

    override fun onNext(o: Any) {
        AppMethodBeat.i(10443)
        // Each item must be a Number; anything else throws ClassCastException here.
        sendSei((o as Number).toLong())
        AppMethodBeat.o(10443)
    }

    override fun onError(e: Throwable) {
        AppMethodBeat.i(10444)
        AppMethodBeat.o(10444)
    }

    fun sendSei(tick: Long) {
        AppMethodBeat.i(10440)
        // Nothing is sent when there is no provider, or when its SEI data is empty.
        val sei = manager.seiProvider?.getSeiData() ?: kotlin.run {
            AppMethodBeat.o(10440)
            return
        }
        if (sei.isEmpty()) {
            AppMethodBeat.o(10440)
            return
        }
        manager.setPushOption(sei, 1)
        AppMethodBeat.o(10440)
    }

}
