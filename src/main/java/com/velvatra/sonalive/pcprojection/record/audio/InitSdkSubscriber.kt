/*
 * Sets the SDK context on subscription and completes; an exception thrown there reaches the error
 * consumer.
 */
package com.velvatra.sonalive.pcprojection.record.audio

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object InitSdkSubscriber: ObservableOnSubscribe<Void> {
    override fun subscribe(emitter: ObservableEmitter<Void>) {
        ZegoAudioCapture.initZegoContext()
        emitter.onComplete()
    }

}
