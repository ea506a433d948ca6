/*
 * Installs a finished download for one named file, or opens the downloads screen. When a download
 * completes and its id matches the id UpdaterUtils holds for that file name, UpdaterUtils is asked
 * to install it. When the user taps the download notification, the system downloads screen is
 * opened.
 */
package com.bx.container.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ApkInstallReceiver extends BroadcastReceiver {
    public final String fileName;

    public ApkInstallReceiver(String filename) {
        this.fileName = filename;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(25112);
        String action = intent.getAction();

        if (TextUtils.equals(action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)) { // for download manager
            // Completions of other downloads carry other ids and fail the comparison below, so one
            // receiver only reacts to its own file.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadApkId == UpdaterUtils.getInstance().getDownloadId(fileName)) {
                UpdaterUtils.getInstance().installDownloadedApk(context, downloadApkId, fileName);
            }
        } else if (TextUtils.equals(action, DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Intent intent2 = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // A receiver's context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        }

        AppMethodBeat.o(25112);
    }
}
