/*
 * Starts file uploads through the upload library under one business key and turns the library's
 * subscriber events into UploadFileCallBack calls. uploadFile picks the library call from the type
 * code (1 image, 2 video, 3 audio). It then subscribes a subscriber built by createUploadCallback,
 * which also logs failures as events named after the file type.
 */
package com.velvatra.hermes.sdk.adapter.message.attchment

import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.common.thread.HermesThread
import java.io.File

class UploadManager {

    /**
     * 文件上传Call back
     */
    interface UploadFileCallBack {
        fun onSuccess(result: UploadResult?)
        fun onError(e: Throwable)
        fun progress(key: String?, percent: Double)
    }

    /**
     * UploadFileTask also uses this as its log tag.
     */
    internal val tag = "UploadManager"

    /**
     * The shown callers return early for codes other than 1 to 3, so the fallback text never
     * reaches an event name from them.
     */
    internal fun getFileTypeName(fileType: Int): String {
        return when (fileType) {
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
                "暂不支持该类型type=$fileType"
            }
        }
    }

    internal fun createUploadCallback(callBack: UploadFileCallBack?, fileTypeName: String): UploadResultSubscriber {
        return object : UploadResultSubscriber() {

            override fun onSingleFileUploadSuccess(result: UploadResult?) {
                callBack?.onSuccess(result)
            }

            override fun onProgress(result: UploadResult?) {
                super.onProgress(result)
                // Progress is dropped when the library reports a null result.
                result?.let { callBack?.progress(it.fileKey, it.percent) }
            }

            override fun onError(t: Throwable?) {
                // A null throwable becomes a generic exception, so the callback always receives
                // one. For type 3 the logged event is upload_audio_error.
                val error = t ?: Exception("unknown reason")
                callBack?.onError(error)
                HLogUtil.logSorakaEvent(
                    tag,
                    "upload_$fileTypeName" + "_error",
                    fileTypeName + "上传失败",
                    error.message ?: ""
                )
            }

            override fun onSingleFileUploadFailure(result: UploadResult?) {
                // Null failure fields show as the text null, for example "error code=null
                // msg=null".
                val errorMsg = "上传失败 error code=${result?.failureCode} msg=${result?.failureMessage}"
                callBack?.onError(Exception(errorMsg))
                HLogUtil.logSorakaEvent(
                    tag,
                    "upload_$fileTypeName" + "_error",
                    fileTypeName + "上传失败",
                    errorMsg
                )
            }
        }
    }

    fun uploadFile(file: File, fileType: Int, callBack: UploadFileCallBack?) {
        HermesThread.post {
            // Images and videos use the same library call; audio uses a different one.
            val result = when (fileType) {
                1 -> YppUploadManager.uploadFileByBusinessDefault(
                    "bxIm",
                    file.absolutePath
                )
                2 -> YppUploadManager.uploadFileByBusinessDefault(
                    "bxIm",
                    file.absolutePath
                )
                3 -> YppUploadManager.uploadFileDefault("bxIm", file.absolutePath)
                else -> {
                    // Unsupported types only log. The callback is never called, so the caller gets
                    // neither a success nor an error.
                    HLogUtil.logError(tag, "暂不支持该类型type=$fileType")
                    return@post
                }
            }
            result.subscribe(createUploadCallback(callBack, getFileTypeName(fileType)))
        }
    }

}
