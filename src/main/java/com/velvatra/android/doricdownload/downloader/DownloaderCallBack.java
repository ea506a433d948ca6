package com.velvatra.android.doricdownload.downloader;

import app.download.DownloadStatus;

/**
 * The downloader's callback: the downloaded file's path, or the failure. A callback that doesn't
 * follow the progress answers it with {@link DownloadStatus#getStatus}.
 */
public interface DownloaderCallBack {

    void success(String path);

    void failed(Exception exception);

    default int onProgress(int progress) {
        return DownloadStatus.getStatus(this, progress);
    }
}
