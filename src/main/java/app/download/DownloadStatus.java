/*
 * Reports a download status of 0 for whatever callback and int are passed.
 */
package app.download;

import com.velvatra.android.doricdownload.downloader.DownloaderCallBack;

public final class DownloadStatus {
    public static int getStatus(DownloaderCallBack downloaderCallBack, int i) {
        return 0;
    }
}
