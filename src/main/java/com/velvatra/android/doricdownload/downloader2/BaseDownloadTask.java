/*
 * Downloads a URL into a named file inside a given directory and reports progress and the result
 * to a DownloaderCallBack on the main thread. run checks the fields, streams the response into a
 * '_'-prefixed temporary file beside the target, then renames it onto the target name. Another
 * thread can set cancelled to stop the copy. In that case the temp file is removed and no callback
 * follows. Every notify method runs later on the main thread, posted through
 * Utils.mainThreadExecutor.
 */
package com.velvatra.android.doricdownload.downloader2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velvatra.android.doricdownload.downloader.DownloaderCallBack;
import com.velvatra.android.doricdownload.downloader.download.Utils;
import com.velvatra.android.doricdownload.utils.FileUtils;
import com.velvatra.util.base.LogDevUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class BaseDownloadTask implements Runnable{

    public String url;
    public String dirPath;
    public String fileName;
    public final OkHttpClient client;
    public DownloaderCallBack callback;

    /**
     * run checks this before each read, so setting it true from another thread stops the copy
     * after the chunk in progress. volatile makes that write visible to the downloading thread.
     */
    public volatile Boolean cancelled;

    public BaseDownloadTask(@NonNull String url,
                            @NonNull String dirPath,
                            @NonNull String fileName,
                            @NonNull DownloaderCallBack callback) {
        client = new OkHttpClient.Builder().build();
        cancelled = false;

        // Any empty argument returns before all four fields are set, callback included. run then
        // finds an empty field and returns without notifying anyone, unless the public fields are
        // assigned later.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (callback == null) {
            return;
        }
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                Utils.mainThreadExecutor.execute(this::notifyUrlEmpty);
            }
            return;
        }
        if (TextUtils.isEmpty(dirPath)) {
            if (callback != null) {
                Utils.mainThreadExecutor.execute(this::notifyDirEmpty);
            }
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            if (callback != null) {
                Utils.mainThreadExecutor.execute(this::notifyFileNameEmpty);
            }
            return;
        }
        OutputStream os = null;
        InputStream is = null;
        File targetFile = new File(dirPath, fileName);
        // The temp file sits in the same directory as the target: fileName 'a.zip' gives '_a.zip'.
        // The final rename therefore stays within one directory.
        File tempFile = new File(dirPath, "_" + fileName);
        try {
            FileUtils.createFile(tempFile);
            LogDevUtil.log("BriralioDownloader", "BaseDownloadTask——开始请求，url = " + url + ", fileName = " + fileName);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client
                    .newCall(request)
                    .execute();
            ResponseBody body = response.body();
            // A missing body or any status other than 200, even another 2xx such as 204, is
            // reported as a failed response.
            if (body == null || response.code() != 200) {
                Util.closeQuietly(body);
                FileUtils.deleteFile(tempFile);
                if (callback != null) {
                    Utils.mainThreadExecutor.execute(this::notifyResponseFailed);
                }
                return;
            }
            LogDevUtil.log("BriralioDownloader", "BaseDownloadTask——请求成功，开始写文件，tempFilePath = " + tempFile.getAbsolutePath());
            is = body.byteStream();
            os = new FileOutputStream(tempFile);
            byte[] bytes = new byte[8 * 1024];
            // contentLength is -1 when the length is unknown, and then realProgress stays 0 for
            // the whole copy.
            long totalLength = body.contentLength();
            int length;
            int bytesRead = 0;
            int lastProgress = 0;
            int realProgress = 0;
            while (!cancelled && (length = is.read(bytes)) > 0) {
                bytesRead += length;
                os.write(bytes, 0, length);
                // 计算当前下载百分比
                realProgress = totalLength > 0 ? (int) ((float) bytesRead / totalLength * 100) : 0;
                // Posting only when the integer percentage changes gives one callback per distinct
                // value instead of one per chunk.
                if (callback != null && lastProgress != realProgress) {
                    LogDevUtil.log("BriralioDownloader", "download file pb is " + realProgress);
                    // The lambda needs an effectively final copy because realProgress keeps
                    // changing in the loop.
                    int progress = realProgress;
                    Utils.mainThreadExecutor.execute(() -> notifyProgress(progress));
                    lastProgress = realProgress;
                }
            }
            // On cancel, the output stream is closed before the temp file is deleted. The method
            // returns with no callback, so the caller hears nothing for a cancelled task.
            if (cancelled) {
                Util.closeQuietly(os);
                FileUtils.deleteFile(tempFile);
                return;
            }
            // onProgress(100) is posted even if the last percentage was already 100 or stayed 0.
            // It arrives before the rename result, so a rename failure can follow a reported 100.
            if (callback != null) {
                LogDevUtil.log("BriralioDownloader", "download file pb is " + realProgress);
                Utils.mainThreadExecutor.execute(this::notifyProgressDone);
            }
            os.flush();
            LogDevUtil.log("BriralioDownloader", "BaseDownloadTask——临时文件写操作成功，tempFilePath = " + tempFile.getAbsolutePath());
            boolean renameTo = tempFile.renameTo(targetFile);
            // When the rename fails, the temp file is not deleted, unlike on the exception path
            // below.
            if (renameTo) {
                LogDevUtil.log("BriralioDownloader", "BaseDownloadTask——文件改名操作成功，destFilePath = " + targetFile.getAbsolutePath());
                if (callback != null) {
                    LogDevUtil.log("BriralioDownloader", "download file success callback");
                    Utils.mainThreadExecutor.execute(() -> notifySuccess(targetFile));
                }
            } else {
                LogDevUtil.log("BriralioDownloader", "BaseDownloadTask——文件改名操作失败，destFilePath = " + targetFile.getAbsolutePath());
                if (callback != null) {
                    Utils.mainThreadExecutor.execute(this::notifyRenameFailed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogDevUtil.log("BriralioDownloader", "BaseDownloadTask——写文件失败，tempFilePath = " + tempFile.getAbsolutePath());
            LogDevUtil.log("BriralioDownloader", "download file exception");
            FileUtils.deleteFile(tempFile);
            if (callback != null) {
                Utils.mainThreadExecutor.execute(() -> notifyException(e));
            }
        } finally {
            Util.closeQuietly(is);
            Util.closeQuietly(os);
        }
    }

    /**
     * notifyUrlEmpty, notifyDirEmpty, notifyFileNameEmpty and notifyResponseFailed all report the
     * same 'network exception' message, so a callback cannot tell these cases apart by message.
     */
    private void notifyUrlEmpty() {
        callback.failed(new Exception("network exception"));
    }

    private void notifyDirEmpty() {
        callback.failed(new Exception("network exception"));
    }

    private void notifyFileNameEmpty() {
        callback.failed(new Exception("network exception"));
    }

    private void notifyResponseFailed() {
        callback.failed(new Exception("network exception"));
    }

    private void notifyProgress(int progress) {
        callback.onProgress(progress);
    }

    private void notifyProgressDone() {
        callback.onProgress(100);
    }

    private void notifySuccess(File targetFile) {
        callback.success(targetFile.getPath());
    }

    private void notifyRenameFailed() {
        callback.failed(new Exception("tempFile rename failed!"));
    }

    private void notifyException(Exception exception) {
        callback.failed(exception);
    }

}
