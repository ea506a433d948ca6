/*
 * A mutable serializable holder that pairs a byte buffer with a length.
 */
package com.velvatra.sona.component.video

import java.io.Serializable
import java.nio.ByteBuffer

class VideoMediaSource(
    var bufLen: Int = 0,
    var buffer: ByteBuffer? = null
) : Serializable
