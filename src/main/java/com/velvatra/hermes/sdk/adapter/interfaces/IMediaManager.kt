/*
 * Media contract that creates an audio recorder with a maximum duration and listener; may return
 * null.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import android.content.Context
import com.velvatra.hermes.sdk.adapter.media.VoiceRecordListener

interface IMediaManager {

    fun createAudioRecorder(context: Context?, maxDuration: Int, callback: VoiceRecordListener?): IAudioRecorder?

}
