/*
 * Keeps a listener for processed audio frames; its companion starts SDK setup, reporting through
 * callback true once the context is set, or false if that throws.
 */
package com.velvatra.sonalive.pcprojection.record.audio

import com.zego.zegoliveroom.ZegoLiveRoom
import io.reactivex.Observable

class ZegoAudioCapture {
    private var listener: ZegoAudioCapture.RecordListener? = null

    fun getListener(): ZegoAudioCapture.RecordListener? {
        return this.listener
    }

    fun setListener(listener: ZegoAudioCapture.RecordListener?) {
        this.listener = listener
    }

    companion object {
        private val TAG = ZegoAudioCapture::class.java.getSimpleName()
        /**
         * Shared by all instances; assign it before initSdk(), because the subscription runs
         * synchronously on the calling thread.
         */
        var callback: ((Boolean) -> Unit)? = null
        fun initSdk() {
            Observable.create(InitSdkSubscriber)
                    .subscribe(InitSdkSuccessConsumer, InitSdkErrorConsumer, InitSdkCompleteAction)
        }

        internal fun initZegoContext() {
            ZegoLiveRoom.setSDKContext(ZegoSdkContext())
        }
    }

    interface RecordListener {
        fun onAudioData(data: ByteArray?)
    }
}
