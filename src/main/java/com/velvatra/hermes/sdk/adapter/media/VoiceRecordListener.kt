/*
 * Callbacks through which a recorder reports readiness, failure, cancel, success, stop with
 * length, and reaching its time limit.
 */
package com.velvatra.hermes.sdk.adapter.media

import com.velvatra.imservice.media.RecordType

import java.io.File

interface VoiceRecordListener {
    fun onRecordReady()
    fun onRecordFail()
    fun onRecordCancel()
    fun onRecordSuccess(audioFile: File?, recordType: RecordType?)
    fun onRecordStopped(audioFile: File?, audioLength: Long, recordType: RecordType?)
    fun onRecordReachedMaxTime(maxTime: Int)
}
