package com.velvatra.preload;

import com.velvatra.util.base.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * One file to fetch ahead of use: run on the preload service's threads, it downloads its URL
 * (through the service's URL transform, when one is set) with the service's client into its cache
 * folder under its file name, telling its progress, then reports the saved path, or the error, on
 * the main thread.
 */
public abstract class PreloadTask implements Runnable {

    public abstract String getUrl();

    public abstract String getCacheDir();

    /** The saved file's name: the md5 of the URL unless a task names it. */
    public String getFileName() {
        return MD5Util.md5(getUrl());
    }

    public void onLoadSuccess(String localPath) {
    }

    public void onLoadError(Exception e) {
    }

    /** The bytes saved so far of the file's length (-1 when the server doesn't tell it). */
    public void onLoadProgress(long current, long total) {
    }

    @Override
    public void run() {
        PreloadService service = PreloadService.getInstance();
        try {
            String url = getUrl();
            if (service.urlTransformListener != null) {
                url = service.urlTransformListener.transformUrl(url);
            }
            File dir = new File(getCacheDir());
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File target = new File(dir, getFileName());
            File part = new File(dir, target.getName() + ".tmp");
            try (Response response = service.getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("download failed: HTTP " + response.code() + " " + url);
                }
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        final long saved = current += n;
                        service.mainHandler.post(() -> onLoadProgress(saved, total));
                    }
                }
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot save " + target);
            }
            final String path = target.getAbsolutePath();
            service.mainHandler.post(() -> onLoadSuccess(path));
        } catch (final Exception e) {
            service.mainHandler.post(() -> onLoadError(e));
        }
    }
}
