/*
 * Wraps the platform DownloadManager as a single shared instance. startDownload turns an
 * UpdaterConfig into an enqueued request saved in the app's external Downloads folder and stores
 * the returned id as a long preference keyed by the file name. getDownloadStatus and
 * getDownloadedFileUri later take that id back to report progress or to build a Uri for the
 * finished file. The service handle is cached on first use, so later calls through
 * getDownloadManager reuse it. Each method first asks PatchDispatcher and returns its result
 * instead when the call is supported.
 */
package com.ixrovio.update

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.toastview.SnackBarUtil
import com.velvatra.avenger.base.PatchDispatcher
import java.io.File

class FileDownloadManager private constructor() {

    /**
     * The holder's instance is created when the holder is first accessed, which happens in
     * getInstance.
     */
    private object SingletonHolder {
        private val instance = FileDownloadManager()
        fun getInstance() = instance
    }

    /**
     * Cached service handle; null until getDownloadManager runs once.
     */
    private var downloadManager: DownloadManager? = null

    private fun getDownloadManager(context: Context): DownloadManager {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(context), this, false, 585, 0)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as DownloadManager
        }
        AppMethodBeat.i(39032)
        if (downloadManager == null) {
            // Taking the service from the application context means the cached handle keeps no
            // reference to a passed-in activity.
            downloadManager = context.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }
        val manager = downloadManager as DownloadManager
        AppMethodBeat.o(39032)
        return manager
    }

    /**
     * 开始下载
     *
     * @param config 下载配置
     * @return downloadId
     */
    fun startDownload(config: UpdaterConfig): Long {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(config), this, false, 585, 1)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Long
        }
        AppMethodBeat.i(39033)
        SnackBarUtil.showNormal("开始下载")
        // Updater calls this only after UpdaterManager.isValidUrl returns true for config.url.
        val request = DownloadManager.Request(Uri.parse(config.url))
        request.setAllowedNetworkTypes(config.allowedNetworkTypes)
        request.setAllowedOverRoaming(config.allowedOverRoaming)
        if (config.allowScanningByMediaScanner) {
            request.allowScanningByMediaScanner()
        }
        // The notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setVisibleInDownloadsUi(config.visibleInDownloadsUi)
        // The file lands in the app-specific external Downloads folder under config.fileName, the
        // same path getDownloadedFileUri rebuilds on Android N and above.
        request.setDestinationInExternalFilesDir(config.context, Environment.DIRECTORY_DOWNLOADS, config.fileName)
        request.setTitle(config.title)
        request.setDescription(config.description)
        val downloadId = getDownloadManager(config.context).enqueue(request)
        // Storing the id under the file name is what lets Updater.update and DownloadReceiver
        // recognise this download later; a second download with the same name overwrites the
        // stored id.
        UpdaterManager.getInstance().putLongPreference(config.fileName, downloadId)
        AppMethodBeat.o(39033)
        return downloadId
    }

    /**
     * @param context    context
     * @param downloadId downloadId
     * @param fileName   文件名
     * @return 下载的文件的uri
     */
    fun getDownloadedFileUri(context: Context, downloadId: Long, fileName: String): Uri? {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(context, downloadId, fileName), this, false, 585, 3)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Uri?
        }
        AppMethodBeat.i(39037)
        val uri: Uri?
        // 处理android版本7.0以上报错的问题
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            uri = getDownloadManager(context).getUriForDownloadedFile(downloadId)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(getDownloadedFile(context, downloadId))
        } else {
            uri = try {
                FileProvider.getUriForFile(context, "com.belvilio.gudu.fileprovider", File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName))
            } catch (e: Exception) {
                null
            }

        }
        AppMethodBeat.o(39037)
        return uri
    }

    /**
     * @param context    context
     * @param downloadId downloadId
     * @return 下载的文件对象
     */
    private fun getDownloadedFile(context: Context, downloadId: Long): File? {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(context, downloadId), this, false, 585, 4)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as File?
        }
        AppMethodBeat.i(39039)
        var downloadFileLocalUri: String?
        var file: File? = null
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // An id of -1 is treated as no download and gives null without a query.
        if (downloadId != -1L) {
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            // Only successful downloads match, so a running or failed download gives no row and
            // the result stays null.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
            val cursor = downloadManager.query(query)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // COLUMN_LOCAL_URI holds a file Uri string; its path part becomes the File.
                    downloadFileLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                    if (!TextUtils.isEmpty(downloadFileLocalUri)) {
                        file = File(Uri.parse(downloadFileLocalUri).path)
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close()
            }
        }
        AppMethodBeat.o(39039)
        return file
    }

    /**
     * @param context    context
     * @param downloadId downloadId
     * @return 下载状态
     */
    fun getDownloadStatus(context: Context, downloadId: Long): Int {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(context, downloadId), this, false, 585, 5)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        AppMethodBeat.i(39041)
        // Filtering by id alone yields at most one row.
        val query = DownloadManager.Query().setFilterById(downloadId)
        val c = getDownloadManager(context).query(query)
        if (c != null) {
            c.use {
                if (it.moveToFirst()) {
                    val status = it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                    // This early return skips the closing call below, so it is made here as well.
                    AppMethodBeat.o(39041)
                    return status
                }
            }
        }
        AppMethodBeat.o(39041)
        // -1 means the id has no row, for example after the download was removed; Updater.update
        // treats it like STATUS_FAILED and starts again.
        return -1
    }

    companion object {

        /**
         * Every caller shares the holder's single instance unless the dispatcher supplies another.
         */
        fun getInstance(): FileDownloadManager {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 583, 0)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as FileDownloadManager
            }
            AppMethodBeat.i(39024)
            val manager = SingletonHolder.getInstance()
            AppMethodBeat.o(39024)
            return manager
        }
    }

}
