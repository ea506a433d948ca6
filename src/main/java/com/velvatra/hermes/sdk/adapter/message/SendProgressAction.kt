/*
 * When invoked, reports progress 1.0 to the send callback; a null callback makes this do nothing.
 */
package com.velvatra.hermes.sdk.adapter.message

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.impl.ISendCallback

class SendProgressAction(val callback: ISendCallback<*>?) : Function0<Unit> {
    override fun invoke() {
        AppMethodBeat.i(27956)
        callback?.onProgress(1.0)
        AppMethodBeat.o(27956)
    }
}
