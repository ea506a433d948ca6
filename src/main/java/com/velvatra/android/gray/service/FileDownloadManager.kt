/*
 * Wraps the system DownloadManager for update packages. It enqueues a download described by
 * UpdaterConfig and saves its id under the file name, then later resolves the finished file, an
 * installable Uri and the status. A single DownloadManager taken from the application context is
 * cached in the companion and shared by every helper. Each enqueue failure is reported as -1
 * rather than thrown. File and Uri lookups pick a strategy by API level: the manager's own Uri
 * before M, the LOCAL_URI column on M, and a rebuilt path in the app's external Downloads folder
 * from N on.
 */
package com.velvatra.android.gray.service

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils

import androidx.core.content.FileProvider

import com.bx.soraka.Soraka
import com.velvatra.android.gray.UpdaterUtils
import com.velvatra.android.gray.component.UpdaterConfig
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.FileDirUtil

import java.io.File

class FileDownloadManager {
    companion object {
        /**
         * Filled lazily by obtainDownloadManager and kept for the process lifetime.
         */
        private var downloadManager: DownloadManager? = null

        fun obtainDownloadManager(context: Context): DownloadManager {
            if (downloadManager == null) {
                // The application context keeps an Activity from being held by this static cache.
                downloadManager = context.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            }
            return downloadManager as DownloadManager
        }

        /**
         * Returns the new download id. It returns -1 when the config is null, the URL is empty,
         * external storage is not mounted, the destination cannot be set or enqueue throws.
         */
        fun enqueueDownload(updateConfig: UpdaterConfig?): Long {
            if (updateConfig == null) {
                return -1L
            }

            val fileUrl = updateConfig.fileUrl
            if (TextUtils.isEmpty(fileUrl)) {
                return -1L
            }
            val fileUri: Uri = Uri.parse(fileUrl)
            val request = DownloadManager.Request(fileUri)

            //在什么网络情况下进行下载
            request.setAllowedNetworkTypes(updateConfig.allowedNetworkTypes)
            //表示下载进行中和下载完成的通知栏是否显示。默认是显示的
            request.setNotificationVisibility(updateConfig.isNotificationVisibility)

            //是否允许漫游（目前无法确定是否允许漫游，向服务器表示是否允许漫游）
            request.setAllowedOverRoaming(updateConfig.isAllowedOverRoaming)
            //系统文件夹是否可以扫描到，默认是false
            if (updateConfig.isCanMediaScanner) {
                request.allowScanningByMediaScanner()
            }
            //是否在Download的UI显示
            request.setVisibleInDownloadsUi(updateConfig.isShowDownloadUI)

            // The destination is the app's external files Downloads folder, so storage must be
            // mounted before it can be set.
            return if (isExternalStorageMounted()) {
                val fileName = updateConfig.filename
                try {
                    request.setDestinationInExternalFilesDir(EnvironmentService.getInstance().context
                            , Environment.DIRECTORY_DOWNLOADS
                            , fileName)
                } catch (e: Exception) {
                    Soraka.error("FileDownloadManager"
                            , "setDestinationInExternalFilesDir"
                            , e.message!!)
                    // Leaves enqueueDownload entirely, so no title, description or enqueue happens
                    // after a bad destination.
                    return -1L
                }
                //使用系统Notification显示下载信息，设置Notification的标题和描述
                request.setTitle(updateConfig.title)
                request.setDescription(updateConfig.description)
                try {
                    // The id is saved under the file name. ApkInstallReceiver compares completion
                    // ids against UpdaterUtils.getDownloadId for its apkName.
                    obtainDownloadManager(updateConfig.context).enqueue(request).also {
                        UpdaterUtils.saveDownloadId(fileName, it)
                    }
                } catch (e: Exception) {
                    -1L
                }
            } else {
                -1L
            }
        }

        /**
         * Reads COLUMN_LOCAL_URI for the id. It returns null when the cursor is null, no row
         * matches or the read throws, and the cursor is closed in every case.
         */
        fun getDownloadLocalUri(context: Context, downloadId: Long): String? {
            var downloadPath: String? = null
            val query = DownloadManager.Query().setFilterById(downloadId)
            val downloadManager = obtainDownloadManager(context)
            val cursor = downloadManager.query(query)
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor
                                .getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)
                        downloadPath = cursor.getString(columnIndex)
                    }
                } catch (e: Throwable) {
                    // a failed read is reported as no local uri
                } finally {
                    cursor.close()
                }
            }
            return downloadPath
        }

        fun getDownloadedFile(context: Context, downloadId: Long, fileName: String?): File? {
            val downloadedFile: File? = when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> {
                    obtainDownloadManager(context).getUriForDownloadedFile(downloadId)?.let { uri ->
                        if (!TextUtils.isEmpty(uri.path)) {
                            File(uri.path!!)
                        } else null
                    }
                }
                Build.VERSION.SDK_INT < Build.VERSION_CODES.N -> {
                    val downloadUri = getDownloadLocalUri(context, downloadId)
                    if (!TextUtils.isEmpty(downloadUri)) {
                        val path = Uri.parse(downloadUri).path
                        if (!TextUtils.isEmpty(path)) {
                            File(path!!)
                        } else null
                    } else null
                }
                else -> File(FileDirUtil.getExternalFilesPath(Environment.DIRECTORY_DOWNLOADS), fileName)
            }
            return downloadedFile
        }

        /**
         * From N, a file is exposed to other apps through a FileProvider content Uri. Its
         * authority, packageName + ".fileprovider", must match a provider declared in the
         * manifest.
         */
        fun getDownloadUri(context: Context, downloadId: Long, fileName: String?): Uri? {
            val downloadedFileUri: Uri? = when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> {
                    val downloadManager: DownloadManager = obtainDownloadManager(context)
                    downloadManager.getUriForDownloadedFile(downloadId)
                }
                Build.VERSION.SDK_INT < Build.VERSION_CODES.N -> {
                    val downloadUri = getDownloadLocalUri(context, downloadId)
                    if (!TextUtils.isEmpty(downloadUri)) {
                        Uri.parse(downloadUri)
                    } else null
                }
                else -> FileProvider.getUriForFile(context
                        , context.packageName + ".fileprovider"
                        , File(FileDirUtil.getExternalFilesPath(Environment.DIRECTORY_DOWNLOADS), fileName))
            }
            return downloadedFileUri
        }

        /**
         * Returns a DownloadManager STATUS_* value, or -1 when the cursor is null or no row
         * matches. Unlike getDownloadLocalUri, a read error propagates after the cursor is closed.
         */
        fun getDownloadStatus(context: Context, downloadId: Long): Int {
            var downloadStatus = -1
            val query = DownloadManager.Query().setFilterById(downloadId)
            val downloadManager = obtainDownloadManager(context)
            val cursor = downloadManager.query(query)
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor
                                .getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                        downloadStatus = cursor.getInt(columnIndex)
                    }
                } finally {
                    cursor.close()
                }
            }
            return downloadStatus
        }

        /**
         * Storage mounted read-only does not equal MEDIA_MOUNTED, so it counts as not mounted.
         */
        fun isExternalStorageMounted(): Boolean =
                Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }
}
