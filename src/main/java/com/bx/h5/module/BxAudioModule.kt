/*
 * Serves H5 audio requests: it reports whether a call may start, records audio after permission is
 * granted, and uploads the recording. startRecord asks for record permission, then
 * showRecordDialog opens a RecordAudioDialog whose confirm handler uploads the file through
 * YppUploadManager. The page's callback fires only after an upload succeeds. Every other outcome
 * either shows a toast or does nothing.
 */
package com.bx.h5.module

import android.annotation.SuppressLint
import com.bx.baseim.AVChatUtil
import com.bx.baseim.AvChatWindowManager
import com.bx.core.ui.RecordAudioDialog
import com.bx.h5.biz.NewRecordAudioBiz
import com.bx.repository.net.RxSchedulers
import com.velvatra.android.h5container.module.H5AudioModule
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission

class BxAudioModule : H5AudioModule {

    override fun init() {
    }

    private var recordAudioBiz: NewRecordAudioBiz? = null

    /**
     * Returns 1 when AVChatUtil allows a call to start and 0 otherwise. The toast appears only in
     * the 0 case, while a call is active.
     */
    override fun getState(context: H5BridgeContext): Int {
        val allow = AVChatUtil.canStartCall(context.context)
        if (!allow && AvChatWindowManager.getInstance().isInCall()){
            LuxToast.showShort("正在进行通话，是否关闭")
        }
        return if (allow) 1 else 0
    }

    @SuppressLint("CheckResult")
    override fun startRecord(
        context: H5BridgeContext,
        maxTime: Int,
        callback: (String, String) -> Unit
    ) {
        // If permission is denied, the dialog never opens and callback is never invoked.
        YppPermission.requestRecordAudio(
            context.context,
            "h5"
        ) { allow ->
            if (allow) {
                showRecordDialog(context, maxTime, callback)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun showRecordDialog(
        context: H5BridgeContext,
        maxTime: Int,
        callback: (String, String) -> Unit
    ) {
        // Any maxTime of 0 or more, including 0, sets the dialog's time limit, while a negative
        // value uses the dialog's default.
        val dialog = if (maxTime >= 0) {
            RecordAudioDialog.newInstanceWithDuration(maxTime)
        } else {
            RecordAudioDialog.newInstance()
        }
        dialog.setOnRecordAudioListener(object : RecordAudioDialog.OnRecordAudioListener {
            override fun onConfirm(audioPath: String, duration: Int) {
                // The recorded file is uploaded under the business name bxUser, with threading
                // applied by the RxSchedulers transformer.
                YppUploadManager.uploadFileByBusinessDefault(
                    "bxUser",
                    audioPath
                )
                    .compose(RxSchedulers.getFlowableTransformer())
                    .subscribe(object : UploadResultSubscriber() {

                        override fun onSingleFileUploadSuccess(result: UploadResult?) {
                            // callback receives fileKey first and the file url second. Both must
                            // be non-empty; otherwise the upload is reported as failed and
                            // callback is not called.
                            val url = result?.fileKey
                            val source = result?.url
                            if (!url.isNullOrEmpty() && !source.isNullOrEmpty()) {
                                callback(url, source)
                                LuxToast.showShort("音频上传成功")
                            } else {
                                LuxToast.showShort("音频上传失败")
                            }
                        }

                        // Neither error path, nor cancelling the dialog, calls callback, so the
                        // page gets no reply in those cases.
                        override fun onError(t: Throwable?) {
                            LuxToast.showShort("音频上传失败")
                        }

                        override fun onSingleFileUploadFailure(result: UploadResult?) {
                            LuxToast.showShort("音频上传失败")
                        }
                    })
            }

            override fun onCancel() {

            }
        })
        dialog.showFragment(context.context.supportFragmentManager)
    }

    override fun onDestroy() {
        recordAudioBiz?.release()
        recordAudioBiz = null
    }
}
