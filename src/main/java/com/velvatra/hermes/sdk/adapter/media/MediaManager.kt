/*
 * Hands out one shared MediaManager that builds audio recorders, and every recorder it creates
 * records with RecordType.AAC.
 */
package com.velvatra.hermes.sdk.adapter.media

import android.content.Context

import com.velvatra.hermes.sdk.adapter.interfaces.IAudioRecorder
import com.velvatra.hermes.sdk.adapter.interfaces.IMediaManager
import com.velvatra.imservice.media.RecordType

/**
 * 创建AudioRecorder实例
 * @property instance MediaManager?
 */
class MediaManager : IMediaManager {
    companion object { //单例
        private var instance: MediaManager? = null
        /**
         * Creates the instance on the first call and returns that same instance afterwards.
         */
        fun getInstance(): MediaManager {
            if (instance == null) {
                instance = MediaManager()
            }
            return instance!!
        }
    }


    override fun createAudioRecorder(
        context: Context?,
        maxDuration: Int,
        callback: VoiceRecordListener?
    ): IAudioRecorder? {
        // maxDuration is in seconds; the recorder converts it to milliseconds.
        return AudioRecorderImpl(context, RecordType.AAC, maxDuration, callback)
    }


}
