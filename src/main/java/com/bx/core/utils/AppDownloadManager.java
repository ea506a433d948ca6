/*
 * Downloads a file through the system DownloadManager into the app's external files area and
 * installs it when it is an APK. downloadFile clears any old file of the same name, queues the
 * request, stores the manager and download id, and registers downloadCompleteReceiver. On each
 * completion broadcast the receiver queries the stored id. On success with an APK type it installs
 * and unregisters; on a non-APK success or on failure it only unregisters. downloadFile must run
 * before any broadcast, because the receiver reads the fields it sets.
 */
package com.bx.core.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.utils.InstallUtils;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.FileDirUtil;
import com.velvatra.util.log.LogUtil;

import java.io.File;

public class AppDownloadManager {

    /**
     * A directory name under the app's external files dir, used both when saving and when deleting
     * the old file.
     */
    public final String downloadDir;

    public final Context context;

    /**
     * Both fields are set in downloadFile. A second call replaces downloadId, so only the newest
     * download is tracked.
     */
    public DownloadManager downloadManager;
    public long downloadId;

    public AppDownloadManager(Context context) {
        AppMethodBeat.i(13852);
        this.context = context;
        this.downloadDir = Environment.DIRECTORY_DOWNLOADS;
        AppMethodBeat.o(13852);
    }

    public final BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's own extras are not read. Status comes from querying the stored
            // downloadId, whichever download triggered the broadcast.
            AppMethodBeat.i(13851);
            try {
                Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                String type = downloadManager.getMimeTypeForDownloadedFile(downloadId);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);
                try {
                    // An empty cursor, or a status other than successful or failed (such as still
                    // running), leaves the receiver registered for later broadcasts.
                    if (c.moveToFirst()) {
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        switch (status) {
                            case DownloadManager.STATUS_SUCCESSFUL:
                                // A null URI or a non-APK type skips the install and only
                                // unregisters.
                                if (uri != null && InstallUtils.isApkMimeType(type)) {
                                    onDownloadCompleted(context, c);
                                } else {
                                    AppDownloadManager.this.context.unregisterReceiver(this);
                                }
                                break;
                            case DownloadManager.STATUS_FAILED:
                                LuxToast.showShortWithoutIcon("下载失败");
                                AppDownloadManager.this.context.unregisterReceiver(this);
                                break;
                        }
                    }
                } finally {
                    // The cursor is closed only after onDownloadCompleted returns, so it is still
                    // open while the install reads the downloaded URI from it.
                    c.close();
                }
            } catch (Exception e) {
                // Any failure here is only logged at debug level. That includes a null
                // downloadManager when a broadcast arrives before downloadFile has run.
                LogUtil.d(e.getMessage());
            }
            AppMethodBeat.o(13851);
        }
    };

    /**
     * @param url      文件下载地址
     * @param fileName 文件名
     */
    public void downloadFile(String url, String fileName) {
        AppMethodBeat.i(13853);
        // A null or empty url or fileName queues nothing and registers no receiver.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            AppMethodBeat.o(13853);
            return;
        }
        // Removes a leftover file with the same name from an earlier download before queuing the
        // new one.
        deleteExistingFile(fileName);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //漫游网络是否可以下载
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(fileName);
        //设置文件类型
        if (url.endsWith(".apk") || fileName.endsWith(".apk")) {
            request.setMimeType("application/vnd.android.package-archive");
        }
        request.setDescription("正在下载");
        //设置文件保存的路径和文件名
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalFilesDir(context, downloadDir, fileName);

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //进入下载队列
        downloadId = downloadManager.enqueue(request);
        // Registered only after enqueue has set downloadId, so the receiver never queries an id
        // left over from the previous call.
        context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppMethodBeat.o(13853);
    }

    public final void deleteExistingFile(String fileName) {
        AppMethodBeat.i(13855);
        // Must name the same location as setDestinationInExternalFilesDir. Only a regular file is
        // deleted; a directory with that name is left in place.
        File appInstallFile = new File(FileDirUtil.getExternalFilesDir(downloadDir), fileName);
        if (appInstallFile.exists() && appInstallFile.isFile()) {
            appInstallFile.delete();
        }
        AppMethodBeat.o(13855);
    }

    private void onDownloadCompleted(Context context, Cursor c) {
        AppMethodBeat.i(13856);
        installAndUnregister(context, c);
        AppMethodBeat.o(13856);
    }

    /**
     * The install and the unregister each catch their own exception, so a failed install still
     * unregisters the receiver.
     */
    public final void installAndUnregister(Context context, Cursor c) {
        AppMethodBeat.i(13854);
        try {
            InstallUtils.startInstall(context, InstallUtils.getDownloadedUri(c));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.context.unregisterReceiver(downloadCompleteReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(13854);
    }


}
