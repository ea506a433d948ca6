package com.velvatra.sonalive.pcprojection.record.video.gl.gles

import java.nio.ByteBuffer

/**
 * The receiving end of a SrcConnector: told the format first, then each frame.
 */
interface SinkConnector<T> {
    fun onFormatChanged(obj: Any)

    fun onFrameAvailable(frame: T?, buffer: ByteBuffer?)
}
