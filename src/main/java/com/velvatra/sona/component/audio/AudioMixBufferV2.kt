/*
 * Pairs the bufferSource and bufferBgm byte arrays and compares, hashes and prints both by
 * content. Every return path in equals calls AppMethodBeat.o first, so each AppMethodBeat.i call
 * gets its match.
 */
package com.velvatra.sona.component.audio

import com.bx.soraka.trace.core.AppMethodBeat
import java.util.Arrays

data class AudioMixBufferV2(val bufferSource: ByteArray, val bufferBgm: ByteArray) {

    init {
        AppMethodBeat.i(45510);
        AppMethodBeat.o(45510);
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(45506);
        if (this === other) {
            AppMethodBeat.o(45506);
            return true;
        }
        // Requires the exact same runtime class, and a null other has a null javaClass, so it
        // yields false.
        if (javaClass != other?.javaClass) {
            AppMethodBeat.o(45506);
            return false;
        }
        other as AudioMixBufferV2
        if (!Arrays.equals(bufferSource, other.bufferSource)) {
            AppMethodBeat.o(45506);
            return false;
        }
        if (!Arrays.equals(bufferBgm, other.bufferBgm)) {
            AppMethodBeat.o(45506);
            return false;
        }
        AppMethodBeat.o(45506);
        return true;
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(45507);
        // Field order counts here. With both arrays empty, each hashes to 1, which gives 1 * 31 +
        // 1 = 32.
        val hashCode = Arrays.hashCode(bufferSource) * 31 + Arrays.hashCode(bufferBgm)
        AppMethodBeat.o(45507);
        return hashCode;
    }

    override fun toString(): String {
        AppMethodBeat.i(45515);
        val text = "AudioMixBufferV2(bufferSource=" + Arrays.toString(bufferSource) + ", bufferBgm=" + Arrays.toString(bufferBgm) + ")"
        AppMethodBeat.o(45515);
        return text;
    }
}
