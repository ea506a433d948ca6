/*
 * Submits downloads of audio and image attachments into two fixed folders under the app cache
 * directory. It skips any attachment whose local path already names an existing file. The folder
 * paths are computed once, from the environment service's context, when the object is first used.
 * Each accepted download becomes a normal-priority task on the shared download service, which logs
 * failures with the URL.
 */
package com.bx.im.audio

import android.text.TextUtils
import com.velvatra.downloadservice.DownloadService
import com.velvatra.downloadservice.Task
import com.velvatra.environment.EnvironmentService
import com.velvatra.imservice.attchment.IFileAttachment
import com.velvatra.hermes.common.logger.HLogUtil
import java.io.File

object IMAudioDownloader {
    private var TAG = "IMAudioDownloader"

    val cachePath: String
    val audioDir: String
    val imageDir: String

    /**
     * Runs on first access to the object, so EnvironmentService must already hold a context by
     * then.
     */
    init {
        val environmentService = EnvironmentService.getInstance()
        cachePath = environmentService.context.cacheDir.path
        audioDir = "$cachePath/imAudio"
        imageDir = "$cachePath/imImage"
    }

    /**
     * Returns true for an empty path, a missing file or a directory; for example, a path to a
     * deleted file gives true.
     */
    fun needsDownload(attachment: IFileAttachment): Boolean {
        if (TextUtils.isEmpty(attachment.path)) {
            return true
        }
        val file = File(attachment.path)
        if (file.exists() && file.isFile) {
            return false
        }
        return true
    }

    fun download(localPath: String, url: String?) {
        // An empty folder or a missing URL submits nothing, and the caller gets no error or
        // callback.
        if (localPath.isEmpty() || url.isNullOrEmpty()) {
            return
        }
        DownloadService.getInstance().submit(object : Task() {
            override fun getSaveDir(): String {
                return localPath
            }

            override fun getPriority(): Task.TaskPriority {
                return Task.TaskPriority.NORMAL
            }

            override fun getUrl(): String {
                return url ?: ""
            }

            override fun onError(e: Exception?) {
                super.onError(e)
                HLogUtil.logError(TAG, "download error url=" + url + " exception=" + e?.message)
            }

            override fun onComplete(path: String?) {
                super.onComplete(path)
            }
        })
    }

    fun downloadAudio(attachment: IFileAttachment?) {
        if (attachment == null) {
            return
        }
        if (!needsDownload(attachment)) {
            return
        }
        download(audioDir, attachment.url)
    }

    fun downloadImage(attachment: IFileAttachment?) {
        if (attachment == null) {
            return
        }
        if (!needsDownload(attachment)) {
            return
        }
        download(imageDir, attachment.url)
    }
}
