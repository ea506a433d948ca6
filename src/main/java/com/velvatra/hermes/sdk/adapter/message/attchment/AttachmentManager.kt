/*
 * Turns incoming message content into typed attachments and uploads local image, audio and video
 * files. createAttachment picks an attachment class from the message type code and hands code 100
 * to an optional custom parser. uploadAttach checks the local path, maps the attachment to an
 * upload type code and passes the file to its own UploadManager. That manager's callbacks write
 * the remote url back into the attachment before the listener hears of it.
 */
package com.velvatra.hermes.sdk.adapter.message.attchment

import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.channel.attachment.AudioAttachment
import com.velvatra.hermes.channel.attachment.FileAttachment
import com.velvatra.hermes.channel.attachment.ImageAttachment
import com.velvatra.hermes.channel.attachment.LocationAttachment
import com.velvatra.hermes.channel.attachment.VideoAttachment
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment
import java.io.File

class AttachmentManager : IAttachmentManager {

    /**
     * Stays null until setCustomAttachmentParser is called; while it is null, custom messages
     * produce no attachment.
     */
    private var customParser: ICustomAttachmentParser? = null

    private val uploadManager: UploadManager = UploadManager()

    override fun setCustomAttachmentParser(customParser: ICustomAttachmentParser) {
        this.customParser = customParser
    }

    /**
     * 创建附件
     */
    fun createAttachment(message: IMessage, content: String?): MsgAttachment? {
        // Message type codes here differ from the upload codes: audio is 2 and video is 3 here,
        // but 3 and 2 in getAttachmentType. Null content becomes an empty string for every type
        // except video, which gets the nullable value as is.
        return when (message.msgType.value) {
            1 -> {
                ImageAttachment(content ?: "")
            }
            4 -> {
                LocationAttachment(content ?: "")
            }
            2 -> {
                AudioAttachment(content ?: "")
            }
            3 -> {
                VideoAttachment(content)
            }
            100 -> {
                customParser?.let { it.parse(message, content) }
            }
            else -> {
                null
            }
        }
    }

    /**
     * Any other FileAttachment subtype throws. Because this runs while uploadFile's arguments are
     * built, the exception leaves uploadAttach before any upload starts.
     */
    private fun getAttachmentType(attachment: FileAttachment): Int {
        when (attachment) {
            is ImageAttachment -> {
                return 1
            }
            is AudioAttachment -> {
                return 3
            }
            is VideoAttachment -> {
                return 2
            }
            else -> throw IllegalArgumentException("unsupported attachment!")
        }
    }

    fun uploadAttach(attachment: FileAttachment, callback: IAttachmentProgressListener?) {
        val filePath = attachment.hmpath
        // A missing or empty path reports an error at once and starts no upload.
        if (filePath.isNullOrEmpty()) {
            callback?.onError(Throwable("Upload Error：file path is null"))
            return
        }
        uploadManager.uploadFile(
            File(filePath),
            getAttachmentType(attachment),
            object : UploadManager.UploadFileCallBack {
                override fun onSuccess(result: UploadResult?) {
                    if (result != null) {
                        // The listener gets the same attachment object, now carrying the remote
                        // url with its local file uri cleared.
                        attachment.hmurl = result.url
                        attachment.hmFileUri = null
                        callback?.onSuccess(attachment) ?: onError(Throwable("attachment upload error"))
                    } else {
                        onError(Throwable("attachment upload error"))
                    }
                }

                override fun progress(key: String?, percent: Double) {
                    callback?.onProgress(attachment, percent)
                }

                override fun onError(e: Throwable) {
                    callback?.onError(e)
                }
            }
        )
    }
}
