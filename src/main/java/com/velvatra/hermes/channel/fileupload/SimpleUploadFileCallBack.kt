/*
 * Upload callback that passes success, error and progress on to a wrapped UploadFileCallBack. On
 * errors it first reports a tracking event tagged by media type. Both the wrapped callback and the
 * type are private and are only read here. While the callback is null, forwarding does nothing.
 */
package com.velvatra.hermes.channel.fileupload

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.adapter.message.attchment.UploadManager.UploadFileCallBack

class SimpleUploadFileCallBack : UploadFileCallBack {

    private var callback: UploadFileCallBack? = null
    private var type = 0

    override fun onSuccess(result: UploadResult?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 9235, 0).isSupported) {
            return
        }
        AppMethodBeat.i(38346);
        // ?. skips forwarding while no wrapped callback is set.
        this.callback?.onSuccess(result)
        AppMethodBeat.o(38346);
    }

    override fun onError(e: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 9235, 1).isSupported) {
            return
        }
        AppMethodBeat.i(38349);
        // 1 maps to image, 2 to video and 3 to audio; 0 and any other value fall back to file. For
        // example, type 2 gives the event name "upload_video_error".
        val tag = when (type) {
            1 -> {
                "image"
            }
            2 -> {
                "video"
            }
            3 -> {
                "audio"
            }
            else -> {
                "file"
            }
        }
        // A null message becomes the text "null". The report is sent before forwarding, so it is
        // recorded even if the wrapped onError throws.
        HLogUtil.reportSorakaEvent("SimpleUploadFileCallBack", "upload_${tag}_error", "${tag}上传失败", e.message.toString())
        this.callback?.onError(e)
        AppMethodBeat.o(38349);
    }

    override fun progress(name: String?, progress: Double) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(name, progress), this, false, 9235, 2).isSupported) {
            return
        }
        AppMethodBeat.i(38350);
        this.callback?.progress(name, progress)
        AppMethodBeat.o(38350);
    }
}
