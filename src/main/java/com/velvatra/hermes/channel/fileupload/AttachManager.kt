/*
 * Downloads audio attachments that lack a local file into an audio folder under the app cache, and
 * uploads images, video and audio through YppUploadManager. A download marks the message
 * transferring, submits a DownloadService task, then updates the status and path on completion or
 * error and passes the message to the observers in the status list. Both upload entry points pick
 * an upload call and a flag from the numeric type (1 image, 2 video, 3 audio) inside a coroutine.
 * They subscribe a shared adapter that forwards results, errors and progress to the caller's
 * UploadFileCallBack.
 */
package com.velvatra.hermes.channel.fileupload

import android.net.Uri
import android.text.TextUtils
import com.elralix.net.exception.ApiException
import com.velvatra.downloadservice.DownloadService
import com.velvatra.downloadservice.Task
import com.velvatra.environment.EnvironmentService
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.hermes.channel.attachment.AudioAttachment
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.sdk.adapter.message.attchment.UploadManager.UploadFileCallBack
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.AttachStatusEnum
import com.velvatra.imservice.constant.MsgTypeEnum
import com.velvatra.imservice.sdk.IMObserver
import io.reactivex.Flowable
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch

/**
 * 文件上传、下载
 */

object AttachManager {

    /**
     * Path of the app's cache directory, read once when the object is first used.
     */
    private val cachePath: String
    private val audioDir: String
    /**
     * Observers told about each download outcome; the copy-on-write list lets notifyObservers
     * iterate a snapshot even if the list changes meanwhile.
     */
    private val mMsgStatus by lazy {
        CopyOnWriteArrayList<IMObserver<IMessage>>()
    }

    init {
        cachePath = EnvironmentService.getInstance().context.cacheDir.path
        // Downloaded audio goes to the imAudio subfolder, e.g. a cache dir of /c gives /c/imAudio.
        audioDir = "$cachePath/imAudio"
    }

    /**
     * Does nothing unless getAudioToDownload finds an audio attachment without a usable local
     * file; an empty URL is only logged and the status stays unchanged.
     */
    fun downloadAudioAttachment(message: IMessage) {
        val attachment = getAudioToDownload(message)
        if (attachment != null) {
            val url = attachment.hmurl ?: ""
            if (TextUtils.isEmpty(url)) {
                HLogUtil.logError("AttachManager", "url is empty msgId=${message.getUuid()} fromAccId=${message.getFromAccount()}")
                return
            }

            // The status is set before submitting, so the message reads as in progress until
            // onComplete or onError replaces it.
            message.setAttachStatus(AttachStatusEnum.transferring)
            DownloadService.getInstance().submit(object : Task() {

                override fun getUrl(): String {
                    return url
                }

                override fun getSaveDir(): String {
                    return audioDir
                }
                override fun onComplete(result: String?) {
                    super.onComplete(result)
                    // The task's result string becomes the attachment's local path, so a later
                    // call finds the file and skips downloading.
                    attachment.hmpath = result
                    message.setAttachStatus(AttachStatusEnum.transferred)
                    message.setAttachment(attachment)
                    notifyObservers(message)
                }

                override fun onError(e: Exception?) {
                    super.onError(e)
                    HLogUtil.logError("AttachManager", "download error msgId=${message.getUuid()} exception=${e?.message}")
                    message.setAttachStatus(AttachStatusEnum.fail)
                    notifyObservers(message)
                }

                override fun getPriority(): Task.TaskPriority {
                    return Task.TaskPriority.NORMAL
                }
            })
        }
    }

    /**
     * Returns the attachment only for audio messages whose AudioAttachment has no local path or
     * whose path is not an existing regular file; e.g. hmpath naming an existing file yields null,
     * and once that file is deleted the attachment is returned again.
     */
    private fun getAudioToDownload(message: IMessage): AudioAttachment? {
        if (message.getMsgType() != MsgTypeEnum.audio) {
            return null
        }

        val attachment = message.getAttachment()
        if (attachment != null && attachment is AudioAttachment) {
            return if (TextUtils.isEmpty(attachment.hmpath)) {
                attachment
            } else {
                // 检查本地缓存
                val file = File("${attachment.hmpath}")
                if (file.exists() && file.isFile) {
                    null
                } else {
                    attachment
                }
            }
        }
        return null
    }

    /**
     * Fails at once through the callback with an ApiException when the path does not exist,
     * otherwise hands off to uploadFile with the same type.
     */
    internal fun uploadPath(path: String, fileType: Int, back: UploadFileCallBack?) {
        val file = File(path)
        if (!file.exists()) {
            back?.onError(ApiException("10006", "文件不存在"))
            return
        }

        uploadFile(file, fileType, back)
    }

    fun uploadUri(fileUri: Uri, fileType: Int, back: UploadFileCallBack?) {
        // The work runs in a new coroutine scope, so this returns at once and every result reaches
        // the caller only through back.
        CoroutinePool.createScope().launch {
            val flowable: Flowable<UploadResult>
            var flag = ""
            when(fileType) {
                1 -> {
                    // Image and video share the same upload call and differ only in the flag used
                    // in error reports; audio uses a separate call.
                    flowable = YppUploadManager.uploadUriByBusinessDefault("bxIm", fileUri)
                    flag = "image"
                }
                2 -> {
                    flowable = YppUploadManager.uploadUriByBusinessDefault("bxIm", fileUri)
                    flag = "video"
                }
                3 -> {
                    flowable = YppUploadManager.uploadUriByBusinessThird("bxIm", fileUri)
                    flag = "audio"
                }
                else -> {
                    fileType.toString()
                    HLogUtil.logError("AttachManager", "暂不支持该类型type=${fileType}")
                    return@launch
                }
            }

            flowable.subscribe(createUploadCallback(back, flag))
        }
    }

    fun uploadFile(file: File, fileType: Int, back: UploadFileCallBack?) {
        CoroutinePool.createScope().launch {
            val flowable: Flowable<UploadResult>
            var flag = ""
            when(fileType) {
                1 -> {
                    flowable = YppUploadManager.uploadFileByBusinessDefault("bxIm", file.absolutePath)
                    flag = "image"
                }
                2 -> {
                    flowable = YppUploadManager.uploadFileByBusinessDefault("bxIm", file.absolutePath)
                    flag = "video"
                }
                3 -> {
                    flowable = YppUploadManager.uploadFileDefault("bxIm", file.absolutePath)
                    flag = "audio"
                }
                else -> {
                    fileType.toString()
                    HLogUtil.logError("AttachManager", "暂不支持该类型type=${fileType}")
                    return@launch
                }
            }

            flowable.subscribe(createUploadCallback(back, flag))
        }
    }

    private fun createUploadCallback(back: UploadFileCallBack?, flag: String): UploadResultSubscriber {
        return object: UploadResultSubscriber() {

            override fun onError(t: Throwable?) {
                // A null throwable is replaced so the callback always gets a non-null exception;
                // the flag builds the event name, e.g. audio gives upload_audio_error.
                val e = t ?: Exception("unknown reason")
                back?.onError(e)
                HLogUtil.reportSorakaEvent("AttachManager", "upload_${flag}_error", "${flag}上传失败", e.message ?: "")
            }

            override fun onSingleFileUploadSuccess(result: UploadResult) {
                back?.onSuccess(result)
            }

            override fun onSingleFileUploadFailure(result: UploadResult?) {
                val msg = "上传失败 error code=${result?.failureCode} msg=${result?.failureMessage}"
                back?.onError(Exception(msg))
                HLogUtil.reportSorakaEvent("AttachManager", "upload_${flag}_error", "${flag}上传失败", msg)
            }

            override fun onProgress(result: UploadResult?) {
                super.onProgress(result)

                // Progress with no result is dropped rather than passing nulls to the callback.
                result ?: return
                back?.progress(result.fileKey, result.percent)
            }
        }
    }

    private fun notifyObservers(message: IMessage) {
        for (observer in mMsgStatus) {
            observer?.onEvent(message)
        }
    }
}
