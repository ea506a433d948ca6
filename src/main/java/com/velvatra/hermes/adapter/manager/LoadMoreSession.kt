/*
 * Declares a suspending CoroutineScope extension whose body does nothing besides its two
 * AppMethodBeat calls.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadMoreSession() {
    AppMethodBeat.i(33785);
    AppMethodBeat.o(33785);
}
