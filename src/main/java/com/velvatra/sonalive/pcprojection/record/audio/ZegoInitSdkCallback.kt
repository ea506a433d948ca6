/*
 * An SDK init completion callback that ignores the returned error code.
 */
package com.velvatra.sonalive.pcprojection.record.audio

import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback

object ZegoInitSdkCallback: IZegoInitSDKCompletionCallback {
    override fun onInitSDK(errorCode: Int) {
    }

}
