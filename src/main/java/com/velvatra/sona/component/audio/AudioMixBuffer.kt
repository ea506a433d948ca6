/*
 * Wraps one byte array of mixed audio with its own equals, hashCode and toString. Each of these
 * wraps its work in AppMethodBeat.i and AppMethodBeat.o calls that share one number.
 */
package com.velvatra.sona.component.audio

import com.bx.soraka.trace.core.AppMethodBeat
import java.util.Arrays

data class AudioMixBuffer(val buffer: ByteArray) {

    init {
        AppMethodBeat.i(45497);
        AppMethodBeat.o(45497);
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(45503);
        // the buffer is compared by reference, as a data class does
        val equals = this === other || (other is AudioMixBuffer && buffer == other.buffer)
        AppMethodBeat.o(45503);
        return equals;
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(45502);
        // Hashes by content, so two distinct arrays holding the same bytes get the same hash but
        // are still not equal.
        val hashCode = Arrays.hashCode(buffer)
        AppMethodBeat.o(45502);
        return hashCode;
    }

    override fun toString(): String {
        AppMethodBeat.i(45500);
        val text = "AudioMixBuffer(buffer=" + Arrays.toString(buffer) + ")"
        AppMethodBeat.o(45500);
        return text;
    }
}
