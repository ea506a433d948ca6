/*
 * Runnable that uploads the file at path as an image (type 1) through AttachManager.uploadPath,
 * reporting to back.
 */
package com.velvatra.hermes.channel.fileupload

import com.velvatra.hermes.sdk.adapter.message.attchment.UploadManager.UploadFileCallBack

class UploadImageRunnable(
        private val path: String,
        private val back: UploadFileCallBack?
) : Runnable {

    override fun run() {
        AttachManager.uploadPath(path, 1, back)
    }
}
