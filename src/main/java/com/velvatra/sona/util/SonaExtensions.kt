/*
 * Converts between 16-bit samples and little-endian byte pairs, with the low byte first.
 */
package com.velvatra.sona.util

import com.bx.soraka.trace.core.AppMethodBeat

/**
short数据转byte,注意byten需要是short的两倍长
 **/
fun ShortArray.shortsToBytes(byteArray: ByteArray) {
    AppMethodBeat.i(51291)
    var i = 0
    for (value in this) {
        // For example, 0x1234 is written as 0x34 and then 0x12.
        byteArray[i * 2] = value.toByte()
        byteArray[i * 2 + 1] = (value.toInt() shr 8).toByte()
        i++
    }
    AppMethodBeat.o(51291)
}
/**
byte转short数据,注意byte需要是short的两倍长
 **/
fun ByteArray.bytesToShorts() : ShortArray{
    AppMethodBeat.i(51293)
    // An odd trailing byte is ignored because of size / 2.
    val shorts = ShortArray(size / 2)
    for (i in shorts.indices) {
        // The low byte is masked so it stays unsigned, and the high byte keeps its sign, so 0xFF,
        // 0xFF gives -1.
        shorts[i] = ((this[i * 2].toInt() and 0xFF) + (this[i * 2 + 1].toInt() shl 8)).toShort()
    }
    AppMethodBeat.o(51293)
    return  shorts
}
