/*
 * Recording contract: a start call, and a stop call taking a cancel flag.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

interface IAudioRecorder {
    fun startRecording()
    fun stopRecording(cancel: Boolean)
}
