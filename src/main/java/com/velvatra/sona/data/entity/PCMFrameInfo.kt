package com.velvatra.sona.data.entity

/**
 * A frame of PCM audio that the room's PCM player hands on: its bytes and how many are used.
 */
class PCMFrameInfo(val data: ByteArray, val length: Int)
