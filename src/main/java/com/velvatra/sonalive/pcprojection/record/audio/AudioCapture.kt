/*
 * Records 48 kHz stereo 16-bit PCM from the microphone on its own thread and hands each chunk to a
 * RecordListener. start() spawns an AudioRecordThread that reads until stop() clears the recording
 * flag or a newer thread replaces it, then releases the recorder; a failed read reports onError.
 */
package com.velvatra.sonalive.pcprojection.record.audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

class AudioCapture {
    companion object {
        private val TAG = AudioCapture::class.java.simpleName
    }

    private var listener: RecordListener? = null
    @Volatile
    private var recordThread: AudioRecordThread? = null
    @Volatile
    private var recording = false
    private var muted = false

    fun setListener(listener: RecordListener?) {
        this.listener = listener
    }

    fun start() {
        // After stop(), a new thread starts even while the old one is alive; the old one then
        // exits through the identity check in readLoop.
        if (recording && recordThread?.isAlive == true) return
        recording = true
        recordThread = AudioRecordThread()
        recordThread?.start()
    }

    fun stop() {
        recording = false
    }

    interface RecordListener {
        fun onAudioData(data: ByteArray)
        fun onError()
    }

    @SuppressLint("MissingPermission")
    private inner class AudioRecordThread : Thread() {
        private var audioRecord: AudioRecord?
        private val bufferSize = AudioConstants.getBufferSize()

        init {
            // Created on the caller's thread inside start(); the buffer size from AudioConstants
            // is 48 * 20 * 2 = 1920 bytes.
            audioRecord = AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    48000,
                    AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize
            )
        }

        override fun run() {
            super.run()
            readLoop()
        }

        private fun readLoop() {
            try {
                audioRecord?.startRecording()
                val audioData = ByteArray(bufferSize)
                while (recording && recordThread === this) {
                    val read = audioRecord?.read(audioData, 0, bufferSize) ?: break
                    if (read < 0) {
                        throw IllegalStateException("AudioRecord read failed: $read")
                    }
                    if (read > 0 && !muted) {
                        // A full read passes the one reused array, which the next read overwrites,
                        // so listeners must copy it; a partial read passes a trimmed copy.
                        listener?.onAudioData(if (read == bufferSize) audioData else audioData.copyOf(read))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.onError()
            } finally {
                audioRecord?.stop()
                audioRecord?.release()
                audioRecord = null
                muted = false
            }
        }
    }
}
