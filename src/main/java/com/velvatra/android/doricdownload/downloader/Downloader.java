/*
 * Downloads one component file into the app cache on whatever thread runs it, and reports the
 * outcome on the main thread. The constructor fixes the URL, the version and a cache path prefix.
 * run streams the response into a temporary file, renames it to the final name, and posts success
 * or failure through Utils.mainThreadExecutor. A non-200 response or any exception deletes the
 * temporary file before the failure is reported.
 */
package com.velvatra.android.doricdownload.downloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.doricdownload.downloader.download.Utils;
import com.velvatra.android.doricdownload.repository.ComponentDTO;
import com.velvatra.android.doricdownload.utils.FileUtils;
import com.velvatra.environment.EnvironmentService;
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

public class Downloader implements Runnable{

    public String url;
    public String cacheDir;
    public OkHttpClient client;
    public DownloaderCallBack callback;
    public String version;
    private final DiskCacheWriteLocker diskCacheWriteLocker;

    public Downloader(@NonNull Context context, @NonNull ComponentDTO componentDTO, DownloaderCallBack callback) {
        client = new OkHttpClient.Builder().build();
        diskCacheWriteLocker = new DiskCacheWriteLocker();

        url = componentDTO.url;
        // cacheDir is a path prefix ending in the component key, and run appends the version with
        // no separator: key 'k' and version '3' give the final file '<cache>/k3' and the temporary
        // file '<cache>/k_3'.
        cacheDir = CacheManager
                .getInstance()
                .obtainCache(0, "Briralio", EnvironmentService.getInstance().getVersion(), true)
                .getDirectory()
                + File.separator
                + componentDTO.componentKey;
        this.callback = callback;
        version = componentDTO.version;
    }

    @Override
    public void run() {
        File targetFile = new File(cacheDir + version);
        File tempFile = new File(cacheDir + "_" + version);
        OutputStream os = null;
        InputStream is = null;
        try {
            FileUtils.createFile(tempFile);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client
                    .newCall(request)
                    .execute();
            ResponseBody body = response.body();
            // A missing body or any status other than 200, even another 2xx such as 204, counts as
            // a network error. The body is closed here because the byte stream that the finally
            // block closes has not been opened yet.
            if (body == null || response.code() != 200) {
                if (body != null) {
                    Util.closeQuietly(body);
                }
                FileUtils.deleteFile(tempFile);
                if (callback != null) {
                    Utils.mainThreadExecutor.execute(this::notifyNetworkError);
                }
                return;
            }
            is = body.byteStream();
            os = new FileOutputStream(tempFile);
            byte[] bytes = new byte[8 * 1024];
            int length = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = is.read(bytes)) > 0) {
                os.write(bytes, 0, length);
            }
            os.flush();
            // The final name is given only to a fully written file. A failed rename is turned into
            // an exception so the catch below deletes the temp file and reports failure.
            if (!tempFile.renameTo(targetFile)) {
                throw new Exception("rename downloaded file failed");
            }

            if (callback != null) {
                LogDevUtil.log("BriralioDownloader", "download file success callback");
                Utils.mainThreadExecutor.execute(() -> notifySuccess(targetFile));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogDevUtil.log("BriralioDownloader", "download file exception");
            FileUtils.deleteFile(tempFile);
            if (callback != null) {
                Utils.mainThreadExecutor.execute(() -> notifyFailed(e));
            }
        } finally {
            Util.closeQuietly(is);
            Util.closeQuietly(os);
        }
    }

    private void notifySuccess(File targetFile) {
        callback.success(targetFile.getPath());
    }

    private void notifyNetworkError() {
        callback.failed(new Exception("network exception"));
    }

    private void notifyFailed(Exception exception) {
        callback.failed(exception);
    }

}
