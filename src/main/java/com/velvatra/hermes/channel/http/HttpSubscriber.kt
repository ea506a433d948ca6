/*
 * A converting subscriber with an identity conversion: the result reaches the callback unchanged,
 * and a null result still becomes an error.
 */
package com.velvatra.hermes.channel.http

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.repository.model.Callback

/**
 * IM - Subscriber
 */
class HttpSubscriber<R ,T>(request: R,
                           callBack: Callback<R, T>,
                           tag: String?) : ConvertHttpSubscriber<R, T, T>(request, callBack, {it},tag) {

    init {
        AppMethodBeat.i(38526)
        AppMethodBeat.o(38526)
    }
}
