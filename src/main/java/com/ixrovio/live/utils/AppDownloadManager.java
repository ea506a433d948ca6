/*
 * Downloads a file through the system DownloadManager into a cache directory, and opens the
 * installer when the finished file is an APK. download clears the cache named by the title,
 * enqueues the request, remembers its id and registers completeReceiver for completion broadcasts.
 * The receiver looks up the status of that id and then installs the file, shows a failure toast,
 * or unregisters itself. downloadManager and downloadId are shared between download and the
 * receiver, so the receiver only checks the most recent request.
 */
package com.ixrovio.live.utils;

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
import com.mivomex.common.toastview.ToastUtil;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.amumu.cache2.CacheService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.util.log.LogUtil;

import java.io.File;

public class AppDownloadManager {

    private DownloadManager downloadManager;//通过这个类来进行下载，并且它会在后台自动处理HTTP交互，以处理下载任务
    /**
     * Overwritten by each call to download.
     */
    private long downloadId;//下载id。可以通过downloadId来获取这个下载任务
    private Context context;
    private String downloadDir;//文件存放的文件夹

    public AppDownloadManager(Context context) {
        AppMethodBeat.i(7376);
        this.context = context;
        downloadDir= Environment.DIRECTORY_DOWNLOADS;
        AppMethodBeat.o(7376);
    }

    //下载
    public void download(String downloadUrl, String title) {
        if (PatchDispatcher.dispatch(new Object[]{downloadUrl, title}, this, false, 2634, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(7377);
        // An empty url or title returns before anything is cleared, enqueued or registered.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(title)) {
            AppMethodBeat.o(7377);
            return;
        }
        // The cache for this title is cleared before the new download starts, and its directory
        // then becomes the destination.
        CacheService cacheService = CacheManager.getInstance().getCache(2, "YuerLive", title);
        cacheService.clear();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//设置通知栏的通知
        request.setTitle(title);//设置通知栏标题
        // The APK MIME type is set only when the url or the title ends in ".apk". The receiver
        // installs only when DownloadManager reports that MIME type for the finished file.
        if (downloadUrl.endsWith(".apk") || title.endsWith(".apk")) {//只有当下载的是apk的时候，下载完成后，才进行安装
            request.setMimeType("application/vnd.android.package-archive");
        }
        request.setDescription("正在下载");
        request.setVisibleInDownloadsUi(true);//设置为可见和可管理
        String path = cacheService.getDirectory();

        Uri uri = Uri.fromFile(new File(path));
        request.setDestinationUri(uri);
        // Assigned before the receiver is registered, because the receiver dereferences
        // downloadManager.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);//把当前的下载请求添加到请求队列中，会自动进行下载。并返回这个下载请求的下载id
        // The receiver is registered after enqueue. It queries by the stored downloadId rather
        // than reading an id from the broadcast.
        context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppMethodBeat.o(7377);
    }

    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchDispatcher.dispatch(new Object[]{context, intent}, this, false, 2633, 0).isSupported) {
                return;
            }

            AppMethodBeat.i(7338);
            Cursor cursor = null;
            try {
                Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                String type = downloadManager.getMimeTypeForDownloadedFile(downloadId);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                cursor = downloadManager.query(query);
                // Only the first row is read; filtering by a single id yields at most one row.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    switch (cursor.getInt(columnIndex)) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // On success with an APK, installDownloaded starts the installer and
                            // unregisters the receiver. Any other successful file unregisters
                            // here. Statuses other than successful or failed leave the receiver
                            // registered for the next broadcast.
                            if (uri != null && InstallUtils.isApkMimeType(type)) {//判断是否下载完成
                                //下载完成，安装apk
                                Uri downloadedUri = InstallUtils.getDownloadedUri(cursor);
                                installDownloaded(context, downloadedUri);
                            } else {
                                AppDownloadManager.this.context.unregisterReceiver(this);
                            }
                            break;

                        case DownloadManager.STATUS_FAILED:
                            ToastUtil.showToast("下载失败");
                            AppDownloadManager.this.context.unregisterReceiver(this);
                            break;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            AppMethodBeat.o(7338);
        }
    };

    /**
     * The two steps are wrapped separately, so a failure to start the installer does not stop the
     * receiver from being unregistered.
     */
    private void installDownloaded(Context context, Uri apkUri) {
        if (PatchDispatcher.dispatch(new Object[]{context, apkUri}, this, false, 2634, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(7378);
        try {
            InstallUtils.startInstall(context, apkUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.context.unregisterReceiver(completeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(7378);
    }


}
