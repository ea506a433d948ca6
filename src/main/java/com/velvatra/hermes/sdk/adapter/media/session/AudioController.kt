package com.velvatra.hermes.sdk.adapter.media.session

import android.content.Context
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import io.reactivex.functions.Function
import java.io.File

/**
 * Records one voice message at a time into an AAC file of the app's cache folder with the
 * platform's MediaRecorder. While it records, the time listener hears the count of 100 ms ticks;
 * the start callback hears 0 once the recording has started, or -1 when it can't start.
 * The recorder passes false as the first argument of startRecord; audio focus is not taken here.
 */
internal class AudioController(context: Context?) {

    private val folder: File? = context?.applicationContext?.cacheDir
    private val handler = Handler(Looper.getMainLooper())
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var timeListener: Function<Int, Boolean>? = null
    private var ticks = 0

    private val tick = object : Runnable {
        override fun run() {
            if (recorder == null) {
                return
            }
            ticks++
            timeListener?.apply(ticks)
            handler.postDelayed(this, 100)
        }
    }

    fun startRecord(@Suppress("UNUSED_PARAMETER") pauseOthers: Boolean, callback: Function<Int, Boolean>) {
        if (recorder != null) {
            return
        }
        ticks = 0
        val target = File(folder, "voice_" + System.currentTimeMillis() + ".aac")
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(target.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            mediaRecorder.release()
            callback.apply(-1)
            return
        }
        recorder = mediaRecorder
        file = target
        handler.postDelayed(tick, 100)
        callback.apply(0)
    }

    fun setTimeListener(listener: Function<Int, Boolean>) {
        timeListener = listener
    }

    fun isRecording(): Boolean = recorder != null

    fun getFilePath(): String? = file?.absolutePath

    fun stopRecord() {
        val mediaRecorder = recorder ?: return
        recorder = null
        handler.removeCallbacks(tick)
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // stopped before any sound came in: the file stays empty
        } finally {
            mediaRecorder.release()
        }
    }
}
