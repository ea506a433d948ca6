/*
 * Produces IDs made of a client prefix, a colon and a per-process hexadecimal counter. The prefix
 * starts as a random UUID and can be replaced through updateClientId, while the counter is never
 * reset, so the eleventh call yields "<prefix>:a".
 */
package com.velvatra.hermes.sdk.config

import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

object ClientID {
    private var clientId: String = UUID.randomUUID().toString()
    private val counter = AtomicInteger()

    fun generateId(): String {
        AppMethodBeat.i(32271);
        val s = clientId + ":" + counter.getAndIncrement().toString(16)
        AppMethodBeat.o(32271);
        return s;
    }

    fun updateClientId(clientId: String?) {
        AppMethodBeat.i(32268);
        // Null or empty input is logged and ignored, and the previous prefix stays in use.
        if (clientId == null || clientId.length == 0) {
            Log.e("ClientID", "updateClientId clientId is Null Or Empty")
            AppMethodBeat.o(32268);
            return
        }
        this.clientId = clientId
        AppMethodBeat.o(32268);
    }

}
