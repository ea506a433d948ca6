/*
 * Records audio through an AudioController and reports each outcome to a VoiceRecordListener.
 * startRecording resets the elapsed time, starts the controller, and registers two handlers: one
 * for the recording result and one for time ticks 100 ms apart. The tick handler stops the
 * recording itself when the limit is reached. stopRecording reports either a cancel or the file
 * with its length.
 */
package com.velvatra.hermes.sdk.adapter.media

import android.content.Context
import android.text.TextUtils

import com.velvatra.hermes.sdk.adapter.interfaces.IAudioRecorder
import com.velvatra.hermes.sdk.adapter.media.session.AudioController
import com.velvatra.imservice.media.RecordType

import io.reactivex.functions.Function

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * AudioRecorder接口实现类
 * 开始/结束录音，记录录音时间，回调录音状态
 * @property maxDuration Long
 * @property elapsedTime Int
 * @property listener VoiceRecordListener?
 * @property controller AudioController?
 * @property recordType RecordType
 **/
class AudioRecorderImpl(
    context: Context?,
    recordType: RecordType,
    maxDuration: Int,
    listener: VoiceRecordListener?
) : IAudioRecorder {

    private var maxDuration: Long = 601 * 1000L
    private var elapsedTime = 0
    private var listener: VoiceRecordListener? = listener
    private var controller: AudioController? = null
    private var recordType: RecordType = recordType

    init {
        // The constructor takes seconds, but limits are compared in milliseconds, so 60 becomes
        // 60000 and replaces the default.
        this.maxDuration = TimeUnit.SECONDS.toMillis(maxDuration.toLong())
        controller = AudioController(context)
    }

    /**
     * 开始录音
     */
    override fun startRecording() {
        listener?.onRecordReady()
        elapsedTime = 0
        // Result code 0 reports the controller's file, if its path is non-empty; any other code
        // reports failure.
        controller?.startRecord(false, Function<Int, Boolean> {
            if (it == 0) {
                val file = controller?.getFilePath()
                if (!TextUtils.isEmpty(file)) {
                    listener?.onRecordSuccess(File(file!!), recordType)
                }
            } else {
                listener?.onRecordFail()
            }
            true
        })

        // the reported time is counted in steps of 100 ms
        controller?.setTimeListener(Function {
            // Ticks are 100 ms apart, so tick 600 gives 60000 ms. With a 60 second limit, that
            // stops the recording and reports 60000 as the max time.
            elapsedTime = it * 100
            if (elapsedTime >= maxDuration) {
                stopRecording(false)
                listener?.onRecordReachedMaxTime(maxDuration.toInt())
            }
            true
        })

    }

    /**
     * 结束录音
     * @param cancel Boolean
     */
    override fun stopRecording(cancel: Boolean) {
        // Stopping only goes through while the controller reports it is recording, and the
        // reported length is in milliseconds.
        if (controller == null || controller?.isRecording() == true) {
            controller?.stopRecord()

            if (cancel) {
                listener?.onRecordCancel()
            } else {
                val file = controller!!.getFilePath()
                if (!TextUtils.isEmpty(file)) {
                    listener?.onRecordStopped(File(file!!), elapsedTime.toLong(), recordType)
                }
            }
        }
    }
}
