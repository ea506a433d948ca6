/*
 * Reports an audio or video chat status to the server through IMApi.updateAvChatStatus and
 * discards the outcome.
 */
package com.bx.im.avchat.utils

import android.annotation.SuppressLint
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.AVChatStatusInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber

/**
 * 音视频状态上报服务
 */
object AVChatReportService {

    @JvmStatic
    @SuppressLint("CheckResult")
    fun reportStatus(request: AVChatStatusInfo) {
        AppMethodBeat.i(45643)
        // The subscription returned by subscribe is not kept, hence the CheckResult suppression.
        // retry(3L) resubscribes up to three more times after an error.
        IMApi.updateAvChatStatus(request)
            .retry(3L)
            .subscribe(object : ResultSubscriber<Boolean>() {

            })
        AppMethodBeat.o(45643)
    }

}
