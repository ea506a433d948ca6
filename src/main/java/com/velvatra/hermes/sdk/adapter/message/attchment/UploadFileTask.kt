/*
 * Runs one upload from a content uri when invoked. It picks the upload call by file type and
 * reuses the manager's subscriber factory and log tag.
 */
package com.velvatra.hermes.sdk.adapter.message.attchment

import android.net.Uri
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.hermes.common.logger.HLogUtil

internal class UploadFileTask() : () -> Unit {

    /**
     * uri and manager must be set before invoke; otherwise reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uri: Uri
    var callBack: UploadManager.UploadFileCallBack? = null
    var fileType: Int = 0
    lateinit var manager: UploadManager

    override fun invoke() {
        val result = when (fileType) {
            1 -> YppUploadManager.uploadUriByBusinessDefault("bxIm", uri)
            2 -> YppUploadManager.uploadUriByBusinessDefault("bxIm", uri)
            3 -> YppUploadManager.uploadUriByBusinessThird("bxIm", uri)
            else -> {
                HLogUtil.logError(manager.tag, "暂不支持该类型type=$fileType")
                return
            }
        }
        result.subscribe(manager.createUploadCallback(callBack, manager.getFileTypeName(fileType)))
    }
}
