/*
 * Turns image and video chat messages into uploads through a lazily built UploadManager and
 * reports each stage to one optional observer as an event code. upload dispatches by message type:
 * an image goes up as one task, while a video uploads its cover first when one exists and starts
 * the video file only after the cover succeeds. Each task id is stored under its message id and
 * overwritten as a video moves from cover to file, so cancelAll reaches the latest task of each
 * message. Progress and remote URLs are written onto the message itself before the observer is
 * told.
 */
package com.velvatra.webcs.upload

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil
import com.velvatra.webcs.common.MessageObserver
import com.velvatra.webcs.common.ResultCallback
import com.velvatra.webcs.message.ImageMessage
import com.velvatra.webcs.message.Message
import com.velvatra.webcs.message.VideoMessage
import java.io.File

class MessageUploader() {

    private val tag = "UploadManager"
    /**
     * Built on first use by getUploadManager, so every task of this uploader shares one
     * UploadManager and its task maps.
     */
    private val uploadManagerLazy: Lazy<UploadManager> = lazy {
        AppMethodBeat.i(28389);
        val uploadManager = UploadManager()
        AppMethodBeat.o(28389);
        uploadManager
    }
    /**
     * Message id to the latest task id for that message; entries stay after a task ends, and
     * cancelling such an id finds no callback and raises no event.
     */
    private val taskIds = HashMap<String, String>()
    private var observer: MessageObserver? = null

    /**
     * 检查文件是否可用
     */
    private fun isValidFile(filePath: String?): Boolean {
        AppMethodBeat.i(28481);
        if (filePath.isNullOrEmpty()) {
            AppMethodBeat.o(28481);
            return false
        }
        val file = File(filePath)
        if (file.exists() && file.isFile) {
            AppMethodBeat.o(28481);
            return true
        } else {
            AppMethodBeat.o(28481);
            return false
        }
    }

    /**
     * 取消所有上传任务
     */
    fun cancelAll() {
        AppMethodBeat.i(28487);
        // Each cancelTask call reaches the task's onCancel while it is still registered, so the
        // observer gets event 7 for every upload still running before clearAll drops the rest.
        taskIds.entries.forEach {
            getUploadManager().cancelTask(it.value)
        }
        getUploadManager().clearAll()
        AppMethodBeat.o(28487);
    }

    /**
     * 通知观察者
     * 事件码：2 开始，3 进度，4 封面上传完成，5 成功，6 失败，7 取消
     */
    fun notifyObserver(uploadCode: Int, message: Message) {
        AppMethodBeat.i(28484);
        observer?.onEvent(uploadCode, message)
        AppMethodBeat.o(28484);
    }

    /**
     * 设置上传的观察者
     */
    fun setObserver(observer: MessageObserver?) {
        this.observer = observer
    }

    /**
     * 上传图片文件
     */
    private fun uploadImage(message: ImageMessage, callback: ResultCallback<Message>?) {
        AppMethodBeat.i(28468);
        // A missing file is reported to the callback alone; no task is created and no observer
        // event is sent.
        if (!isValidFile(message.localPath)) {
            callback?.onFailure(Throwable("文件不存在"))
            AppMethodBeat.o(28468);
            return
        }
        val taskId = getUploadManager().uploadFile(File(message.localPath), 1, object : UploadCallback {

            override fun onCancel(taskId: String) {
                AppMethodBeat.i(28378);
                notifyObserver(7, message)
                AppMethodBeat.o(28378);
            }

            override fun onError(taskId: String, throwable: Throwable?) {
                AppMethodBeat.i(28374);
                notifyObserver(6, message)
                AppMethodBeat.o(28374);
            }

            override fun onProgress(taskId: String, percent: Int) {
                AppMethodBeat.i(28370);
                // percent arrives already scaled to the 0 to 100 range by UploadManager.
                message.progress = percent
                notifyObserver(3, message)
                AppMethodBeat.o(28370);
            }

            override fun onSuccess(taskId: String, remoteUrl: String) {
                AppMethodBeat.i(28366);
                message.remoteUrl = remoteUrl
                message.progress = 100
                notifyObserver(5, message)
                AppMethodBeat.o(28366);
            }
        })
        taskIds[message.messageId] = taskId
        // onSuccess here only means the upload was started; the outcome reaches the observer later
        // as event 5, 6 or 7.
        callback?.onSuccess(message)
        notifyObserver(2, message)
        AppMethodBeat.o(28468);
    }

    /**
     * 上传文件
     */
    fun upload(message: Message, callback: ResultCallback<Message>?) {
        AppMethodBeat.i(28460);
        // Only VideoMessage and ImageMessage are uploaded; any other type fails at once through
        // the callback and is logged.
        when (message) {
            is VideoMessage -> {
                uploadVideo(message, callback)
            }
            is ImageMessage -> {
                uploadImage(message, callback)
            }
            else -> {
                callback?.onFailure(Throwable("暂不支持的消息类型"))
                LogUtil.e(tag, "Upload:暂不支持的消息类型, ${message.javaClass.name}")
            }
        }
        AppMethodBeat.o(28460);
    }

    /**
     * 上传视频文件
     */
    private fun uploadVideo(message: VideoMessage, callback: ResultCallback<Message>?) {
        AppMethodBeat.i(28470);
        if (!isValidFile(message.localPath)) {
            callback?.onFailure(Throwable("文件不存在"))
            AppMethodBeat.o(28470);
            return
        }
        // A cover that is absent or not a regular file is skipped and the video starts directly;
        // either way the callback succeeds right after the first task is queued.
        if (isValidFile(message.coverPath)) {
            uploadCover(message)
        } else {
            uploadVideoFile(message)
        }
        callback?.onSuccess(message)
        AppMethodBeat.o(28470);
    }

    /**
     * 上传视频封面，完成后再上传视频文件
     */
    private fun uploadCover(message: VideoMessage) {
        AppMethodBeat.i(28477);
        val taskId = getUploadManager().uploadFile(File(message.coverPath), 1, object : UploadCallback {

            override fun onCancel(taskId: String) {
                AppMethodBeat.i(28419);
                notifyObserver(7, message)
                AppMethodBeat.o(28419);
            }

            override fun onError(taskId: String, throwable: Throwable?) {
                AppMethodBeat.i(28416);
                notifyObserver(6, message)
                AppMethodBeat.o(28416);
            }

            // Cover progress is dropped, so the message's progress reflects the video file only.
            override fun onProgress(taskId: String, percent: Int) {
                AppMethodBeat.i(28411);
                AppMethodBeat.o(28411);
            }

            override fun onSuccess(taskId: String, remoteUrl: String) {
                AppMethodBeat.i(28407);
                message.coverRemoteUrl = remoteUrl
                // Event 4 is sent before the video task starts, and that new task replaces the
                // cover task under the same message id.
                notifyObserver(4, message)
                uploadVideoFile(message)
                AppMethodBeat.o(28407);
            }
        })
        taskIds[message.messageId] = taskId
        AppMethodBeat.o(28477);
    }

    /**
     * 上传视频的文件
     */
    fun uploadVideoFile(message: VideoMessage) {
        AppMethodBeat.i(28473);
        // Type 2 selects UploadManager's plain default upload, unlike the type 1 used for images
        // and covers.
        val taskId = getUploadManager().uploadFile(File(message.localPath), 2, object : UploadCallback {

            override fun onCancel(taskId: String) {
                AppMethodBeat.i(28435);
                notifyObserver(7, message)
                AppMethodBeat.o(28435);
            }

            override fun onError(taskId: String, throwable: Throwable?) {
                AppMethodBeat.i(28433);
                notifyObserver(6, message)
                AppMethodBeat.o(28433);
            }

            override fun onProgress(taskId: String, percent: Int) {
                AppMethodBeat.i(28430);
                message.progress = percent
                notifyObserver(3, message)
                AppMethodBeat.o(28430);
            }

            override fun onSuccess(taskId: String, remoteUrl: String) {
                AppMethodBeat.i(28427);
                message.remoteUrl = remoteUrl
                message.progress = 100
                notifyObserver(5, message)
                AppMethodBeat.o(28427);
            }
        })
        taskIds[message.messageId] = taskId
        AppMethodBeat.o(28473);
    }

    /**
     * All access to the UploadManager goes through here, so the lazy instance is created at most
     * once per uploader.
     */
    private fun getUploadManager(): UploadManager {
        AppMethodBeat.i(28454);
        val value = uploadManagerLazy.value
        AppMethodBeat.o(28454);
        return value
    }

}
