/*
 * Downloads files one at a time over OkHttp through a process-wide singleton. enqueue2 appends a
 * task unless its URL is already queued, and processQueue starts the queue head only while running
 * is 0. The head stays in taskQueue until dispatchSuccess or dispatchFailure removes it, clears
 * the flag and starts the next task. Each task's syncCallback chooses whether results go through
 * main-thread Handler messages (2 success, 3 failure, 4 progress) or are dispatched straight from
 * OkHttp's callback thread. pendingTasks holds tasks keyed by URL that requeueFailedTasks, also
 * reached by message 5, moves back into the queue while their retryCount is below three.
 */
package com.bx.im.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * enqueue2, processQueue, requeueFailedTasks and the success and failure dispatchers lock this
 * instance, because the Handler and the OkHttp callbacks call into them from different threads.
 */
public class IMDownloader {
    /**
     * 单例实例
     *
     * @return IMDownloader
     */
    public static IMDownloader getInstance() {
        AppMethodBeat.i(41257);
        IMDownloader iMDownloader = InstanceHolder.getInstance();
        AppMethodBeat.o(41257);
        return iMDownloader;
    }

    /**
     * The holder class is initialised on first access, so the JVM creates the single instance
     * lazily and only once.
     */
    public static class InstanceHolder {
        public static IMDownloader instance;

        static {
            AppMethodBeat.i(41248);
            instance = new IMDownloader();
            AppMethodBeat.o(41248);
        }

        public static IMDownloader getInstance() {
            return instance;
        }
    }

    // 任务执行的最大重试次数
    private static final int MAX_RETRY_TIMES = 3;
    /**
     * 要下载的资源队列
     */
    public CopyOnWriteArrayList<DownloadTask> taskQueue;
    /**
     * key为URL
     */
    public ConcurrentHashMap<String, DownloadTask> pendingTasks;
    /**
     * 当前队列处理状态，0表示空闲，1表示正在处理中
     */
    public volatile int running = 0;
    /**
     * One client serves every download, and its calls run asynchronously on OkHttp's own threads.
     */
    public final OkHttpClient httpClient = new OkHttpClient();
    /**
     * 下载监听器数组，加入的和删除的请确保都有调用removeListener和addListener
     */
    public CopyOnWriteArrayList<IMDownloader.DownloadListener> listeners;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(41213);
            switch (msg.what) {
                case 2:
                    reportSuccess((DownloadTask) msg.obj);
                    break;
                case 3:
                    reportFailure((DownloadTask) msg.obj);
                    break;
                case 4:
                    reportProgress((DownloadTask) msg.obj, msg.arg1);
                    break;
                case 5:
                    triggerRequeue();
                default:
                    break;
            }
            AppMethodBeat.o(41213);
        }
    };

    /**
     * 添加监听器
     *
     * @param listener 下载监听器
     */
    public void addListener(IMDownloader.DownloadListener listener) {
        AppMethodBeat.i(41259);
        // Duplicates are ignored, so a listener added twice still receives each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        AppMethodBeat.o(41259);
    }

    public synchronized void enqueue2(DownloadTask task) {
        AppMethodBeat.i(41270);
        // Tasks with no URL are dropped, and a task whose URL is already queued is ignored even if
        // its other fields differ.
        if (task == null || TextUtils.isEmpty(task.url)) {
            AppMethodBeat.o(41270);
            return;
        }
        if (taskQueue == null) {
            taskQueue = new CopyOnWriteArrayList<>();
        }
        boolean hasExists = false;
        for (DownloadTask task1 : taskQueue) {
            if (task.url.equals(task1.url)) {
                hasExists = true;
                break;
            }
        }
        if (hasExists) {
            AppMethodBeat.o(41270);
            return;
        }
        // Removing the URL from pendingTasks keeps a later requeue from adding the same download a
        // second time.
        if (pendingTasks != null) {
            pendingTasks.remove(task.url);
        }
        taskQueue.add(task);
        processQueue();
        AppMethodBeat.o(41270);
    }

    public final synchronized void processQueue() {
        AppMethodBeat.i(41280);
        if (taskQueue == null || taskQueue.isEmpty()) {
            running = 0;
            AppMethodBeat.o(41280);
            return;
        }
        // Only one download runs at a time; the dispatchers clear the flag when the current task
        // ends.
        if (running == 1) {
            AppMethodBeat.o(41280);
            return;
        }
        running = 1;
        // The head is read but not removed, so enqueue2's duplicate check still sees its URL while
        // it downloads.
        final DownloadTask currentTask = taskQueue.get(0);
        //空任务或无效的URL
        if (currentTask == null || !isHttpUrl(currentTask.url)) {
            // An unusable head is removed first. The direct path then fails at once, and
            // dispatchFailure resets running and calls processQueue again within this re-entrant
            // lock. With main-thread delivery, running stays 1 until the Handler handles message
            // 3.
            removeFromQueue(currentTask);
            if (currentTask != null) {
                LogUtil.e("IMDownloader", "无效的下载链接:" + currentTask.url);
                if (currentTask.syncCallback) {
                    handler.sendMessage(handler.obtainMessage(3, currentTask));
                } else {
                    dispatchFailure(currentTask);
                }
            }
            AppMethodBeat.o(41280);
            return;
        }
        Request request = new Request.Builder().url(currentTask.url).build();
        // The request runs on OkHttp's threads, so this method returns while the task is still in
        // progress and running is still 1.
        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppMethodBeat.i(41241);
                LogUtil.e("IMDownloader", "Download Url Error:" + currentTask.url + " , msg:" + e.getMessage());
                if (currentTask.syncCallback) {
                    handler.sendMessage(handler.obtainMessage(3, currentTask));
                } else {
                    reportFailure(currentTask);
                }
                AppMethodBeat.o(41241);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                AppMethodBeat.i(41242);
                // A non-success status or a missing body counts as failure, and the response is
                // closed before the failure is reported.
                if (response.body() == null || !response.isSuccessful()) {
                    if (response.body() != null) {
                        response.close();
                    }
                    if (currentTask.syncCallback) {
                        //无响应体.下载失败
                        handler.sendMessage(handler.obtainMessage(3, currentTask));
                    } else {
                        reportFailure(currentTask);
                    }
                    AppMethodBeat.o(41242);
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[16384];
                int len = 0;
                FileOutputStream fos = null;
                boolean downloaded = false;
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length.
                    final long total = response.body().contentLength();
                    //捕获远程文件大小如果本地文件已经存在了，并且与远程大小一致，进行跳过
                    File file = new File(currentTask.filePath);
                    // A local file whose size matches the remote length is kept and treated as
                    // already downloaded, while any other existing file is deleted and rewritten.
                    // With an unknown length of -1, an existing file never matches and is
                    // replaced.
                    if (file.exists() && file.isFile() && (file.length() != total)) {
                        file.delete();
                    }
                    if (!file.exists() || !file.isFile() || (file.length() != total)) {
                        long sum = 0;
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Percent of bytes written, e.g. 50,000 of 200,000 bytes gives 25; an
                            // unknown length reports 0 throughout. One progress event goes out per
                            // read of up to 16 KB.
                            int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                            if (currentTask.syncCallback) {
                                handler.sendMessage(handler.obtainMessage(4, progress, progress, currentTask));
                            } else {
                                reportProgress(currentTask, progress);
                            }
                        }
                        fos.flush();
                    }
                    // Set only after the write loop or the skip has completed, so an exception
                    // partway leaves it false and no success follows the failure report.
                    downloaded = true;
                } catch (Exception e) {
                    LogUtil.e("IMDownloader", "Download File Error:" + currentTask.url + " , msg:" + e.getMessage());
                    if (currentTask.syncCallback) {
                        //下载文件异常，下载失败
                        handler.sendMessage(handler.obtainMessage(3, currentTask));
                    } else {
                        reportFailure(currentTask);
                    }
                } finally {
                    // Close errors are swallowed, so they cannot turn a finished download into a
                    // failure.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                    }
                }
                //流关闭之后再回调下载成功
                if (downloaded) {
                    if (currentTask.syncCallback) {
                        handler.sendMessage(handler.obtainMessage(2, currentTask));
                    } else {
                        reportSuccess(currentTask);
                    }
                }
                AppMethodBeat.o(41242);
            }
        });
        AppMethodBeat.o(41280);
    }

    /**
     * 将待重试的任务重新入队
     */
    public final synchronized void requeueFailedTasks() {
        AppMethodBeat.i(41305);
        // Null tasks, and tasks whose retryCount has reached MAX_RETRY_TIMES, stay in
        // pendingTasks. Every other entry leaves the map and joins the queue unless its URL is
        // already queued. Removing while iterating is allowed because ConcurrentHashMap iterators
        // are weakly consistent.
        if (pendingTasks == null || pendingTasks.isEmpty()) {
            AppMethodBeat.o(41305);
            return;
        }
        if (taskQueue == null) {
            taskQueue = new CopyOnWriteArrayList<>();
        }
        for (Map.Entry<String, DownloadTask> entry : pendingTasks.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null || task.retryCount >= MAX_RETRY_TIMES) {
                //不处理空任务或全部重试完毕的任务
                continue;
            }
            //检测任务列表是否已经存在该任务了
            boolean hasUnknownTask = false;
            for (DownloadTask queueTask : taskQueue) {
                if (TextUtils.equals(task.url, queueTask.url)) {
                    hasUnknownTask = true;
                    break;
                }
            }
            //从重试队列中移除
            pendingTasks.remove(task.url);
            if (!hasUnknownTask) {
                //将该任务入队
                taskQueue.add(task);
            }
        }
        // Starts the head if nothing is running; otherwise the requeued tasks wait their turn.
        processQueue();
        AppMethodBeat.o(41305);
    }

    public final synchronized void dispatchFailure(DownloadTask currentTask) {
        AppMethodBeat.i(41301);
        // Cleared before the null check, so even a null task releases the queue. Listeners hear
        // the failure before the task leaves the queue, and removal matches by URL through
        // DownloadTask.equals; processQueue then starts the next task.
        running = 0;
        if (currentTask == null) {
            AppMethodBeat.o(41301);
            return;
        }
        LogUtil.e("IMDownloader", "下载失败：" + currentTask.toString());
        for (IMDownloader.DownloadListener listener : listeners) {
            listener.onDownloadFailed(currentTask);
        }
        if (taskQueue != null) {
            taskQueue.remove(currentTask);
        }
        processQueue();
        AppMethodBeat.o(41301);
    }

    public final synchronized void dispatchSuccess(DownloadTask currentTask) {
        AppMethodBeat.i(41299);
        // Same order as dispatchFailure: the flag is freed first, then listeners are notified,
        // then the task is removed and the next one started.
        running = 0;
        if (currentTask == null) {
            AppMethodBeat.o(41299);
            return;
        }
        LogUtil.info("IMDownloader", "下载成功：" + currentTask.toString());
        for (IMDownloader.DownloadListener listener : listeners) {
            listener.onDownloadSucceeded(currentTask);
        }
        if (taskQueue != null) {
            taskQueue.remove(currentTask);
        }
        processQueue();
        AppMethodBeat.o(41299);
    }

    public final void dispatchProgress(DownloadTask currentTask, int progress) {
        AppMethodBeat.i(41300);
        // Keeps the busy flag at 1 while progress arrives. The method is not synchronized and only
        // iterates listeners, which CopyOnWriteArrayList allows while other threads change the
        // list.
        running = 1;
        if (currentTask == null) {
            AppMethodBeat.o(41300);
            return;
        }
        for (IMDownloader.DownloadListener listener : listeners) {
            listener.onDownloadProgress(currentTask, progress);
        }
        AppMethodBeat.o(41300);
    }

    public final boolean isHttpUrl(String url) {
        AppMethodBeat.i(41308);
        boolean result = url != null && (url.startsWith("https://") || url.startsWith("http://"));
        AppMethodBeat.o(41308);
        return result;
    }

    /**
     * 移除监听器
     *
     * @param listener 下载监听器
     */
    public void removeListener(IMDownloader.DownloadListener listener) {
        AppMethodBeat.i(41261);
        listeners.remove(listener);
        AppMethodBeat.o(41261);
    }

    private IMDownloader() {
        AppMethodBeat.i(41252);
        // listeners is the only collection created here; taskQueue is created lazily and
        // pendingTasks starts as null, which is why callers null-check both.
        this.listeners = new CopyOnWriteArrayList<>();
        AppMethodBeat.o(41252);
    }

    /**
     * Does nothing for a null task or an empty queue; otherwise removes the first task with an
     * equal URL.
     */
    public final void removeFromQueue(DownloadTask currentTask) {
        AppMethodBeat.i(41311);
        if (currentTask == null || taskQueue == null || taskQueue.isEmpty()) {
            AppMethodBeat.o(41311);
            return;
        }
        taskQueue.remove(currentTask);
        AppMethodBeat.o(41311);
    }



    private void reportProgress(DownloadTask msg, int progress) {
        AppMethodBeat.i(41312);
        dispatchProgress(msg, progress);
        AppMethodBeat.o(41312);
    }

    private void reportSuccess(DownloadTask msg) {
        AppMethodBeat.i(41314);
        dispatchSuccess(msg);
        AppMethodBeat.o(41314);
    }

    private void reportFailure(DownloadTask msg) {
        AppMethodBeat.i(41316);
        dispatchFailure(msg);
        AppMethodBeat.o(41316);
    }

    private void triggerRequeue() {
        AppMethodBeat.i(41318);
        requeueFailedTasks();
        AppMethodBeat.o(41318);
    }

    /**
     * A task's identity is its URL: equals and hashCode ignore every other field, so queue
     * lookups, removals and duplicate checks all work by URL.
     */
    public static class DownloadTask {
        /**
         * 任务id
         */
        public String taskId;

        /**
         * 要下载的资源路径
         */
        public String url;

        /**
         * 扩展信息
         */
        public Object extraData;

        /**
         * 扩展信息
         */
        public String extraInfo;

        /**
         * 要保存下载资源的文件夹及文件路径
         */
        public String filePath;

        /**
         * 下载状态
         */
        public int status;

        /**
         * 重试次数
         */
        public int retryCount;

        /**
         * 是否需要在主线程回调监听
         */
        public boolean syncCallback;

        @Override
        public boolean equals(Object o) {
            AppMethodBeat.i(41244);
            if (this == o) {
                AppMethodBeat.o(41244);
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                AppMethodBeat.o(41244);
                return false;
            }
            DownloadTask that = (DownloadTask) o;
            boolean equals = Objects.equals(url, that.url);
            AppMethodBeat.o(41244);
            return equals;
        }

        @Override
        public int hashCode() {
            AppMethodBeat.i(41246);
            // Without a URL the hash falls back to object identity.
            int result = url != null ? url.hashCode() : super.hashCode();
            AppMethodBeat.o(41246);
            return result;
        }

        @Override
        public String toString() {
            AppMethodBeat.i(41247);
            String sb = "DownloadTask{" +
                    "url='" + url + '\'' +
                    ", filePath='" + filePath + '\'' +
                    ", taskId='" + taskId + '\'' +
                    ", status=" + status +
                    ", syncCallback=" + syncCallback +
                    '}';
            AppMethodBeat.o(41247);
            return sb;
        }
    }

    /**
     * 下载监听
     */
    public interface DownloadListener {
        /**
         * 下载成功回调
         *
         * @param task 下载任务
         */
        void onDownloadSucceeded(IMDownloader.DownloadTask task);

        /**
         * 下载失败回调
         *
         * @param task 下载任务
         */
        void onDownloadFailed(IMDownloader.DownloadTask task);

        /**
         * 下载进度回调
         *
         * @param task     下载任务
         * @param progress 百分比进度
         */
        void onDownloadProgress(IMDownloader.DownloadTask task, int progress);
    }
}
