/*
 * Receives progress, the finished attachment, or the failure of one attachment upload.
 */
package com.velvatra.hermes.sdk.adapter.message.attchment

import com.velvatra.hermes.channel.attachment.FileAttachment

interface IAttachmentProgressListener {

    fun onSuccess(result: FileAttachment)

    fun onProgress(result: FileAttachment, percent: Double)

    fun onError(e: Throwable)
}
