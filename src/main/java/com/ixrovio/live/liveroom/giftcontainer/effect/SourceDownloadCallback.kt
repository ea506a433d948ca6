/*
 * Turns a download-center callback into two lambdas and checks the downloaded file against an
 * expected MD5 before reporting success. The expected hash is read from event.subScene; when it is
 * empty, the check and its monitor logging are skipped.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import android.text.TextUtils
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.velvatra.ceres.down.CeresDownloadCenter
import com.velvatra.ceres.down.CeresFileUtils
import java.io.File

class SourceDownloadCallback(
        private val onError: (error: Throwable) -> Unit,
        private val event: ReportEvent,
        private val onSuccess: (filePath: String) -> Unit
) : CeresDownloadCenter.DownloadCallback {

    /**
     * Only the exception's message is passed on; its type and stack trace are dropped.
     */
    override fun onFailure(url: String?, error: Exception?) {
        onError(Throwable(error?.message.orEmpty()))
    }

    override fun onSuccess(url: String?, file: File?) {
        if (file != null && file.exists()) {
            val md5 = CeresFileUtils.computeFileMd5Hex(file)
            // TextUtils.equals is case-sensitive, so subScene must use the same letter case as the
            // computed MD5 hex.
            if (!TextUtils.isEmpty(event.subScene)) {
                if (!TextUtils.equals(event.subScene, md5)) {
                    // On a mismatch, the computed MD5 is logged beside the expected one.
                    event.localMd5 = md5
                    LiveGiftMonitor.logMd5Error(event)
                    // CheckMD5Throwable carries the file's absolute path, and the return skips
                    // onSuccess.
                    onError(CheckMD5Throwable(file.absolutePath, "MD5校验失败"))
                    return
                }
                LiveGiftMonitor.logMd5Success(event)
            }
            onSuccess(file.absolutePath)
        } else {
            // A null or missing file is reported as an error, not as a success.
            onError(Throwable("onDownloadSuccess Special File Empty"))
        }
    }


}
