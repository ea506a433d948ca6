/*
 * Reports success by invoking ZegoAudioCapture.callback with true on completion.
 */
package com.velvatra.sonalive.pcprojection.record.audio

import io.reactivex.functions.Action

object InitSdkCompleteAction: Action {
    override fun run() {
        ZegoAudioCapture.callback?.invoke(true);
    }

}
