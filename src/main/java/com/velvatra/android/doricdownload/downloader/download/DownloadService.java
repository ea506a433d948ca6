/*
 * Creates a Handler on the main Looper, which works from any thread, and keeps one shared instance
 * in the nested Inner holder.
 */
package com.velvatra.android.doricdownload.downloader.download;

import android.os.Handler;
import android.os.Looper;

public class DownloadService {
    private final Handler mainHandler;

    public DownloadService() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static class Inner {
        static final DownloadService INSTANCE = new DownloadService();
    }

}
