/*
 * Acts as a no-argument function that returns a new, empty HashSet of strings on every invoke by
 * delegating to createChattingSessions.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat

object ChattingSessionsInitializer : () -> HashSet<String>{
    override fun invoke(): HashSet<String> {
        AppMethodBeat.i(33295);
        val creatingChattingSessions = createChattingSessions()
        AppMethodBeat.o(33295);
        return creatingChattingSessions
    }

    fun createChattingSessions(): HashSet<String> {
        AppMethodBeat.i(33297);
        val result = HashSet<String>()
        AppMethodBeat.o(33297);
        return result
    }
}
