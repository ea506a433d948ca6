/*
 * Handles the two download-manager broadcasts for one APK name. On ACTION_DOWNLOAD_COMPLETE it
 * reads the finished id and, only if it equals the id stored under apkName, passes the id and name
 * to UpdaterManager.downloadApk. On a notification click it opens the system downloads screen
 * instead.
 */
package com.ixrovio.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 * 下载广播接收器
 */
class DownloadReceiver(
        /**
         * apk文件名
         */
        private val apkName: String) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // When the dispatcher reports the call as supported, the whole body is skipped.
        if (PatchDispatcher.dispatch(arrayOf<Any>(context, intent), this, false, 582, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39018)
        if (TextUtils.equals(intent.action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
            // A missing extra reads as 0 and a missing stored id as -1, so those two cases never
            // match each other, and broadcasts for other downloads are ignored.
            if (downloadId == (UpdaterManager.getInstance().getLongPreference(apkName) ?: -1L)) {
                LogUtil.info("download complete. downloadId is $downloadId")
                UpdaterManager.getInstance().downloadApk(context, downloadId, apkName)
            }
        } else if (TextUtils.equals(intent.action, DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            // startActivity can throw when no activity handles the downloads screen; the exception
            // is only logged.
            try {
                val viewDownloadIntent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
                viewDownloadIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(viewDownloadIntent)
            } catch (e: Exception) {
                LogUtil.info("[DownloadReceiver]$e")
            }

        }
        AppMethodBeat.o(39018)
    }
}
