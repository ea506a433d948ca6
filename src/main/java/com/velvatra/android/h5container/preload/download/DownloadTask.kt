/*
 * Downloads the offline package zip for one OfflineItem when run as a Runnable, checks its MD5 and
 * unzips it into a key/version directory under the preload root. run checks the config and then
 * calls downloadFile with downloadUrl. On the first attempt, any failure (non-200 response,
 * missing length, MD5 mismatch or exception) calls downloadFile again once with downloadUrl2. A
 * failure on that second attempt goes to reportError. All callback events are posted through
 * H5PreloadFileManager's main-thread executor, so listeners never run on the thread that executes
 * the task.
 */
package com.velvatra.android.h5container.preload.download

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5container.util.FileUtils
import com.velvatra.android.h5container.util.OkhttpWrapper
import com.velvatra.android.h5container.util.ZipUtil
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.util.base.FileUtil
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.math.roundToInt

/**
 * One instance handles exactly one item, and callback may be null, in which case events are simply
 * dropped.
 */
internal class DownloadTask(val config: OfflineItem, val callback: DownloaderCallBack?) : Runnable {

    /**
     * Built as root + key + separator + version, so key "a" with version "3" gives <root>a/3; it
     * holds both the downloaded zip and the unzipped files.
     */
    val destFilePath by lazy{
        AppMethodBeat.i(7947);
        val path = "${H5PreloadFileManager.getPreloadRootPath()}${config.key}${File.separator}${config.version}";
        AppMethodBeat.o(7947);
        path
    }
    /**
     * Built from the same expression as destFilePath, so both name the same directory.
     */
    private val unzipPath by lazy{
        AppMethodBeat.i(7969);
        val path = "${H5PreloadFileManager.getPreloadRootPath()}${config.key}${File.separator}${config.version}";
        AppMethodBeat.o(7969);
        path
    }
    /**
     * Key "a" with version "3" gives "a_3.zip", and the temp download is "_a_3.zip" in the same
     * directory.
     */
    val fileName by lazy{
        AppMethodBeat.i(7955);
        val name = "${config.key}_${config.version}.zip";
        AppMethodBeat.o(7955);
        name
    }

    /**
     * Deleting unzipPath first removes the whole version directory, so any previously unpacked
     * copy of this version is wiped on every attempt and on final error.
     */
    private fun clearTempFiles() {
        AppMethodBeat.i(7977);
        FileUtil.deletePath(unzipPath)
        FileUtil.deleteFileQuietly(File(destFilePath, "_${fileName}"))
        FileUtil.deleteFileQuietly(File(destFilePath, fileName))
        AppMethodBeat.o(7977);
    }

    /**
     * Recursion is at most two deep, because only the isMainDomain=true call can call itself,
     * always with false; lastError is only logged.
     */
    private fun downloadFile(isMainDomain: Boolean, lastError: DownloadErrorCode?) {
        AppMethodBeat.i(7982);
        val url = if (isMainDomain) config.downloadUrl else config.downloadUrl2
        lastError?.let { H5LogUtil.logError("DownloadTask $it") }
        // On the second attempt a missing downloadUrl2 reports ERROR_INVALID_CONFIG instead of the
        // error that ended the first attempt.
        if (url.isNullOrEmpty()) {
            reportError(DownloadErrorCode.ERROR_INVALID_CONFIG)
            AppMethodBeat.o(7982);
            return
        }
        // clearTempFiles deletes the directory, so it must be recreated before the temp file can
        // be opened.
        clearTempFiles()
        File(destFilePath).mkdirs()
        val destFile = File(destFilePath, fileName)
        val tempFile = File(destFilePath, "_${fileName}")
        var `is`: InputStream? = null
        var output: FileOutputStream? = null
        var text: String? = null
        try {
            FileUtils.deleteFile(tempFile)
            val request = Request.Builder().url(url).build()
            // execute() is synchronous and blocks this thread until the response headers arrive.
            val response = H5PreloadFileManager.getOkHttpClient().newCall(request).execute()
            val body = OkhttpWrapper.getBody(response)
            // Only status 200 counts as success; any other code or a missing body takes the
            // failover branch.
            if (body != null && OkhttpWrapper.getCode(response) == 200) {
                `is` = body.byteStream()
                output = FileOutputStream(tempFile)
                val contentLength = body.contentLength()
                // OkHttp reports -1 when the length is unknown, so responses without a
                // Content-Length are treated as empty, and progress could not be computed without
                // a length.
                if (contentLength <= 0) {
                    if (isMainDomain) {
                        downloadFile(false, DownloadErrorCode.ERROR_FILE_EMPTY)
                    } else {
                        reportError(DownloadErrorCode.ERROR_FILE_EMPTY)
                    }
                    // Returning here still runs the finally block, which closes both streams.
                    return
                }
                val bufer = ByteArray(8 * 1024)
                var bytesRead: Int
                var totalRead = 0
                var percent = 0
                // read returns -1 at end of stream, which ends the loop.
                while (`is`.read(bufer).also { bytesRead = it } > 0) {
                    output!!.write(bufer, 0, bytesRead)
                    totalRead += bytesRead
                    // For example, 4096 of 10000 bytes gives 40.96, which rounds to 41; posting
                    // only when the rounded value changes limits progress posts to about one per
                    // percent.
                    val newPecent = (totalRead * 1.0f / contentLength * 100).roundToInt()
                    if (newPecent != percent) {
                        val tmp = newPecent
                        H5PreloadFileManager.getMainThreadExecutor().execute {
                            AppMethodBeat.i(7952);
                            callback?.onProgress(tmp, isMainDomain)
                            AppMethodBeat.o(7952);
                        }
                        percent = newPecent
                    }
                }
                output!!.flush()
                // The MD5 of the complete temp file is compared with config.md5 using exact,
                // case-sensitive string equality.
                text = FileUtils.md5(tempFile)
                H5LogUtil.logErrorWithTag("DownloadTask", text ?: "")
                if (text == config.md5) {
                    // The zip is renamed and unpacked only after the hash matches, and success is
                    // posted after unzip and zip deletion; an unzip exception falls into the catch
                    // and fails over like a network error.
                    tempFile.renameTo(destFile)
                    File( unzipPath).mkdirs()
                    ZipUtil.unzipFile(destFile.absolutePath, destFilePath)
                    FileUtil.deleteFileQuietly(destFile)
                    H5PreloadFileManager.getMainThreadExecutor().execute {
                        AppMethodBeat.i(7953);
                        callback?.onDownloadSuccess()
                        AppMethodBeat.o(7953);
                    }
                } else {
                    if (isMainDomain) {
                        downloadFile(false, DownloadErrorCode.ERROR_MD)
                    } else {
                        reportError(DownloadErrorCode.ERROR_MD)
                    }
                }
            } else { // fail, retry with domain2
                // The body is closed here because it is not consumed on this path.
                body?.close()
                if (isMainDomain) {
                    downloadFile(false, DownloadErrorCode.ERROR_NETWORK)
                } else {
                    reportError(DownloadErrorCode.ERROR_NETWORK)
                }
            }
        } catch (ex: Exception) {
            // Any exception, including one from unzip, on the first attempt retries with
            // downloadUrl2.
            ex.printStackTrace()
            if (isMainDomain) {
                downloadFile(false, DownloadErrorCode.ERROR_EXCEPTION)
            } else {
                reportError(DownloadErrorCode.ERROR_EXCEPTION)
            }
        } finally {
            // Because of recursion, the first attempt's streams are closed only after the second
            // attempt returns.
            FileUtils.closeQuietly(`is`)
            FileUtils.closeQuietly(output)
            AppMethodBeat.o(7982);
        }
    }

    /**
     * This is the only path that sends onDownloadError after a download attempt, and it removes
     * the version directory before the callback is posted.
     */
    fun reportError(errorCode: DownloadErrorCode) {
        AppMethodBeat.i(7980);
        H5LogUtil.logErrorWithTag("DownloadTask", "onError")
        clearTempFiles()
        H5PreloadFileManager.getMainThreadExecutor().execute {
            AppMethodBeat.i(7961);
            callback?.onDownloadError(errorCode)
            AppMethodBeat.o(7961);
        }
        AppMethodBeat.o(7980);
    }

    /**
     * An invalid config posts ERROR_INVALID_CONFIG without touching any files on disk.
     */
    override fun run() {
        AppMethodBeat.i(7984);
        if (!config.isValid()) {
            H5PreloadFileManager.getMainThreadExecutor().execute {
                AppMethodBeat.i(7965);
                callback?.onDownloadError(DownloadErrorCode.ERROR_INVALID_CONFIG)
                AppMethodBeat.o(7965);
            }
            AppMethodBeat.o(7984);
            return
        }
        downloadFile(true, null)
        AppMethodBeat.o(7984);
    }
}
