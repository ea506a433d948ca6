/*
 * Reads the video with MediaExtractor and passes each sample of its first "audio/" track straight
 * to a MediaMuxer, with no decoding. A video without an audio track returns before any file is
 * created. A failure midway deletes the partial output, and the muxer and extractor are released
 * on every path.
 */
package com.cyralio.publish.util

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.File
import java.nio.ByteBuffer

/**
 * Splits a video file: its first audio track is copied, unchanged, into an MP4 file at the given path.
 */
class SplitMediaFile {
    /**
     * Set at the start of each extraction, so reading it before the first call throws.
     */
    lateinit var audioFile: File

    fun extractAudio(videoPath: String, listener: Any?, audioPath: String) {
        audioFile = File(audioPath)
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(videoPath)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            muxer = MediaMuxer(audioPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val outTrack = muxer.addTrack(format)
            muxer.start()
            // One 1 MiB buffer is reused for every sample, filled from offset 0 each time.
            val buffer = ByteBuffer.allocate(1024 * 1024)
            val info = MediaCodec.BufferInfo()
            while (true) {
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) break
                // Each sample keeps its own timestamp and flags, so timing and sync frames carry
                // over to the output.
                info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
                muxer.writeSampleData(outTrack, buffer, info)
                extractor.advance()
            }
            muxer.stop()
        } catch (e: Exception) {
            audioFile.delete()
        } finally {
            muxer?.release()
            extractor.release()
        }
    }
}
