/*
 * Reacts to DownloadManager broadcasts for one APK. A completed download whose id matches the id
 * stored under the APK name is handed to the installer. A click on the download notification opens
 * the system downloads screen. The receiver only sees the actions it was registered for, and it
 * ignores any other action.
 */
package com.velvatra.android.gray.service

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.velvatra.android.gray.UpdaterUtils

class ApkInstallReceiver(private val apkName: String) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (TextUtils.equals(intent.action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // Defaults to -1 when the extra is missing. Completions of unrelated downloads fail
            // the id check below and are dropped.
            val extraDownloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (extraDownloadId == UpdaterUtils.getDownloadId(apkName)) {
                // Only this branch installs. A notification click never installs, even for this
                // APK.
                UpdaterUtils.installDownloaded(context, extraDownloadId, apkName)
            }
        } else if (TextUtils.equals(intent.action, DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            val intentDownloadUi = Intent(
                    DownloadManager.ACTION_VIEW_DOWNLOADS)
            // A receiver's context is not an Activity, and starting an activity from it without
            // NEW_TASK throws.
            intentDownloadUi.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intentDownloadUi)
        }
    }
}
