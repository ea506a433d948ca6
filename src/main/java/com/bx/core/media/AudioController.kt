package com.bx.core.media

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.velvatra.lux.widget.toast.LuxToast
import io.reactivex.functions.Function
import java.io.File

/**
 * Records one voice clip at a time into an AAC file of the app's cache folder with the platform's
 * MediaRecorder, and plays the finished clip back with MediaPlayer. While it records, the progress
 * listener hears the count of 100 ms ticks; the start callback hears 0 once the recording has
 * started, or 1 when it can't start. The clip's file stays after stopRecord until it is discarded
 * or deleted. The first argument of startRecord is taken as given; audio focus is not taken here.
 */
class AudioController(context: Context?) {

    private val folder: File? = context?.applicationContext?.cacheDir
    private val handler = Handler(Looper.getMainLooper())
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var file: File? = null
    private var ticks = 0
    private var progressListener: Function<Int, Boolean>? = null
    private var playStateListener: Function<Boolean, Boolean>? = null
    private var preparedListener: Function<Boolean, Boolean>? = null
    private var completionListener: MediaPlayer.OnCompletionListener? = null

    private val tick = object : Runnable {
        override fun run() {
            if (recorder == null) {
                return
            }
            ticks++
            progressListener?.apply(ticks)
            handler.postDelayed(this, 100)
        }
    }

    fun setRecordProgressListener(listener: Function<Int, Boolean>?) {
        progressListener = listener
    }

    fun setPlayStateListener(listener: Function<Boolean, Boolean>?) {
        playStateListener = listener
    }

    fun setOnPreparedListener(listener: Function<Boolean, Boolean>?) {
        preparedListener = listener
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        completionListener = listener
    }

    fun startRecord(): Boolean {
        if (recorder != null || folder == null) {
            return false
        }
        stopPlaying()
        deleteRecordFile()
        ticks = 0
        val target = File(folder, "record_" + System.currentTimeMillis() + ".aac")
        val mediaRecorder = MediaRecorder()
        try {
            // the recorder writes into the file it is given
            target.createNewFile()
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(target.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            mediaRecorder.release()
            target.delete()
            return false
        }
        recorder = mediaRecorder
        file = target
        handler.postDelayed(tick, 100)
        return true
    }

    fun startRecord(@Suppress("UNUSED_PARAMETER") pauseOthers: Boolean, callback: Function<Int, Boolean>) {
        callback.apply(if (startRecord()) 0 else 1)
    }

    fun pauseRecord() {
        try {
            recorder?.pause()
        } catch (e: RuntimeException) {
            // not recording yet: nothing to pause
        }
        handler.removeCallbacks(tick)
    }

    fun isRecording(): Boolean = recorder != null

    /** A finished clip is there to play or hand on. */
    fun hasRecord(): Boolean = recorder == null && file?.exists() == true

    fun getRecordPath(): String? = file?.absolutePath

    fun getRecordFilePath(): String? = getRecordPath()

    fun currentRecordPath(): String? = getRecordPath()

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

    /** Drops the clip and tells the user why. */
    fun discardRecord(reason: String?) {
        stopRecord()
        deleteRecordFile()
        if (!reason.isNullOrEmpty()) {
            LuxToast.showShortWithoutIcon(reason)
        }
    }

    fun deleteRecordFile() {
        file?.delete()
        file = null
    }

    fun isPlaying(): Boolean = player != null

    fun play(): Boolean {
        val path = if (hasRecord()) getRecordPath() else null
        if (path == null || player != null) {
            return false
        }
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(path)
            mediaPlayer.setOnPreparedListener {
                it.start()
                preparedListener?.apply(true)
                playStateListener?.apply(true)
            }
            mediaPlayer.setOnCompletionListener {
                stopPlaying()
                completionListener?.onCompletion(it)
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            mediaPlayer.release()
            preparedListener?.apply(false)
            return false
        }
        player = mediaPlayer
        return true
    }

    fun stopPlaying() {
        val mediaPlayer = player ?: return
        player = null
        try {
            mediaPlayer.stop()
        } catch (e: IllegalStateException) {
            // not prepared yet
        } finally {
            mediaPlayer.release()
        }
        playStateListener?.apply(false)
    }

    fun stopPlay() = stopPlaying()

    /** Starts the clip, or stops it when it plays; answers whether it plays now. */
    fun togglePlay(): Boolean {
        if (player != null) {
            stopPlaying()
            return false
        }
        return play()
    }

    fun stop() {
        stopRecord()
        stopPlaying()
    }

    fun reset() {
        stop()
        ticks = 0
    }

    fun release() {
        stop()
        handler.removeCallbacksAndMessages(null)
        progressListener = null
        playStateListener = null
        preparedListener = null
        completionListener = null
    }
}
