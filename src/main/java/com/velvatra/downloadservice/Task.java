package com.velvatra.downloadservice;

import android.net.Uri;
import android.text.TextUtils;

import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file to download into {@link #getSaveDir()} (the app's cache directory unless a task names
 * another): run on the download pool, it fetches the URL,
 * then calls onComplete with the saved path (or onError) on the main thread, and tells its
 * dispatcher so that tasks waiting on the same URL complete too (or one of them retries).
 */
public abstract class Task implements Runnable, Comparable<Task> {

    public enum TaskPriority {
        LOW,
        NORMAL,
        HIGH
    }

    /**
     * Told when a task's download has ended: finished (with its path) or failed.
     */
    public interface DownloadListener {
        void onTaskFinished(Task task);

        void resendWaitingTask(Task task);
    }

    private int sequence;
    private String status;
    private String path;
    private DownloadListener listener;

    public abstract String getUrl();

    public String getSaveDir() {
        return EnvironmentService.getInstance().getContext().getCacheDir().getAbsolutePath();
    }

    public TaskPriority getPriority() {
        return TaskPriority.NORMAL;
    }

    public String getCacheKey() {
        return getUrl();
    }

    public String getPath() {
        return path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Ends a task that waited on another task's download of the same URL.
     */
    public void complete(String path) {
        this.path = path;
        setStatus("done");
        onComplete(path);
    }

    public void onComplete(String result) {
    }

    public void onError(Exception e) {
    }

    @Override
    public void run() {
        setStatus("running");
        try {
            File file = download();
            path = file.getAbsolutePath();
            DownloadService.getInstance().mainHandler.post(() -> complete(path));
            if (listener != null) {
                listener.onTaskFinished(this);
            }
        } catch (IOException | IllegalArgumentException e) {
            setStatus("failed");
            DownloadService.getInstance().mainHandler.post(() -> onError(e));
            if (listener != null) {
                listener.resendWaitingTask(this);
            }
        }
    }

    private File download() throws IOException {
        String url = getUrl();
        File dir = new File(getSaveDir());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(dir, TextUtils.isEmpty(name) ? MD5Util.md5(url) : name);
        Request request = new Request.Builder().url(url).build();
        try (Response response = DownloadService.getInstance().getHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            File partial = new File(dir, file.getName() + ".part");
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (!partial.renameTo(file)) {
                throw new IOException("cannot save " + file);
            }
        }
        return file;
    }

    /**
     * Higher priority first, then in the order submitted.
     */
    @Override
    public int compareTo(Task other) {
        int byPriority = other.getPriority().compareTo(getPriority());
        return byPriority != 0 ? byPriority : Integer.compare(sequence, other.sequence);
    }
}
