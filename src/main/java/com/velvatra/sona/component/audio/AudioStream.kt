/*
 * Describes an audio stream whose identity is its streamId alone. userId and userName take no part
 * in equals or hashCode, so two streams with one id but different users count as equal.
 */
package com.velvatra.sona.component.audio

import com.bx.soraka.trace.core.AppMethodBeat

class AudioStream(streamId: String, userId: String?, userName: String?) {
    /**
     * Init blocks and property initializers run in declaration order, so this pair of blocks
     * brackets the three assignments.
     */
    init {
        AppMethodBeat.i(45527);
    }

    val streamId: String = streamId
    val userId: String? = userId
    val userName: String? = userName

    init {
        AppMethodBeat.o(45527);
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(45518);
        var hashCode = streamId.hashCode()
        AppMethodBeat.o(45518);
        return hashCode;
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(45520);
        if (other is AudioStream) {
            var equals = other.streamId == this.streamId
            AppMethodBeat.o(45520);
            return equals;
        }
        AppMethodBeat.o(45520);
        val equals = false;
        return equals;
    }
}
