package com.velvatra.sonalive.pcprojection.record.video.gl.gles

import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sending end of a frame pipe: hands the format and every frame on to the sinks connected to
 * it. A sink connected after the format was set is told the format at once.
 */
class SrcConnector<T> {
    private val sinks = CopyOnWriteArrayList<SinkConnector<T>>()
    private var format: Any? = null

    fun connect(sink: SinkConnector<T>) {
        if (sinks.addIfAbsent(sink)) {
            format?.let { sink.onFormatChanged(it) }
        }
    }

    fun disconnect(sink: SinkConnector<T>) {
        sinks.remove(sink)
    }

    fun onFormatChanged(format: Any) {
        this.format = format
        for (sink in sinks) {
            sink.onFormatChanged(format)
        }
    }

    fun onFrameAvailable(frame: T?, buffer: ByteBuffer?) {
        for (sink in sinks) {
            sink.onFrameAvailable(frame, buffer)
        }
    }
}
