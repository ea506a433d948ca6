/*
 * Reports a failed SDK initialization by invoking ZegoAudioCapture's callback with false; the
 * throwable itself is ignored.
 */
package com.velvatra.sonalive.pcprojection.record.audio

import io.reactivex.functions.Consumer

object InitSdkErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        handleError(t);
    }

    @JvmStatic
    private fun handleError(e: Throwable?) {
        ZegoAudioCapture.Companion.callback?.invoke(false)
    }
}
