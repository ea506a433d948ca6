/*
 * Downloads a URL into a file. Subclasses supply the URL, directory and file name and may override
 * the success and error callbacks. run checks its inputs, takes a write lock for the file name,
 * streams the HTTP body to disk and then reports through the callbacks. The lock map is static and
 * keyed by file name alone, so tasks for the same name, even in different directories, download
 * one at a time.
 */
package com.velvatra.avenger.loader.tools;

import com.velvatra.util.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileDownLoadTask implements Runnable {
    private static final String TAG = "FileDownLoadTask";
    /**
     * Holds one lock per file name only while a download for that name is running; access is
     * guarded by synchronizing on the map itself.
     */
    private static HashMap<String, ReadWriteLock> sFileLocks = new HashMap<>();


    public abstract String getUrl();

    public abstract String getSaveDir();

    public abstract String getFileName();

    public void onLoadSuccess(String savePath) {
        LogUtil.info("AvengerLoader", "FileDownLoadTask " + getUrl() + "  load patch success in " + savePath);
    }

    public void onLoadError(Exception e) {
        LogUtil.info("AvengerLoader", "FileDownLoadTask load patch error " + e.toString());
    }

    @Override
    public void run() {
        String url = getUrl();
        if (url == null || url.length() == 0) {
            onLoadError(new Exception("下载资源链接为null"));
            return;
        }

        File parent = new File(getSaveDir());
        // Only the last directory level is created; mkdir fails if the parent of the save
        // directory does not exist.
        if (!parent.exists() && !parent.mkdir()) {
            onLoadError(new Exception("创建缓存文件夹失败"));
            return;
        }

        ReadWriteLock rwLock;
        // After the lock is taken, the map is checked again. If the previous holder removed this
        // lock while we waited, another task may already hold a newer one. In that case we release
        // and retry, so only one lock per name is ever active.
        while (true) {
            synchronized (sFileLocks) {
                rwLock = sFileLocks.get(getFileName());
                if (rwLock == null) {
                    rwLock = new ReentrantReadWriteLock();
                    sFileLocks.put(getFileName(), rwLock);
                }
            }
            rwLock.writeLock().lock();
            synchronized (sFileLocks) {
                if (sFileLocks.get(getFileName()) == rwLock) {
                    break;
                }
            }
            rwLock.writeLock().unlock();
        }
        File saveFile = new File(getSaveDir(), getFileName());
        FileOutputStream os = null;
        InputStream is = null;
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = LoaderService.getInstance().getOKHttpClient().newCall(request).execute();
            ResponseBody body = response.body();
            // Any status other than 200, or a missing body, is treated as a failed download.
            if (body == null || response.code() != 200) {
                if (body != null) {
                    body.close();
                }
                onLoadError(new Exception(url + " 下载失败"));
                return;
            }
            is = body.byteStream();
            os = new FileOutputStream(saveFile);
            byte[] buffer = new byte[10240];
            int len;
            // Copies in chunks of up to 10240 bytes until read returns -1 at end of stream.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            FileUtils.closeIO(is, os);
            onLoadSuccess(saveFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            onLoadError(e);
        } finally {
            FileUtils.closeIO(is, os);
            // The entry is removed before unlocking, so a waiter that wakes sees its lock is stale
            // and retries with a fresh one.
            synchronized (sFileLocks) {
                sFileLocks.remove(getFileName());
            }
            rwLock.writeLock().unlock();
        }
    }
}
