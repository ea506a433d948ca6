/*
 * Process-wide singleton that holds shared infrastructure: a main-thread Handler, one
 * OkHttpClient, a single-thread executor, a lazily built thread pool and an optional URL-rewriting
 * callback. The instance is created on first access to the nested Inner class, whose static
 * initializer the JVM runs once. Callers submit work through executeOnSingleThread or
 * executeOnPool. These go through getters that build the executor under double-checked locking
 * when its field is null.
 */
package com.velvatra.preload;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class PreloadService {

    public final Handler mainHandler;
    public OkHttpClient httpClient;
    public ExecutorService singleThreadExecutor;
    /**
     * volatile so that a thread skipping the synchronized block in getPoolExecutor sees a fully
     * constructed pool.
     */
    public volatile ExecutorService poolExecutor;

    /**
     * Null until setUrlTransformListener is called.
     */
    public OnUrlTransformListener urlTransformListener;

    public interface OnUrlTransformListener {
        String transformUrl(String url);
    }

    public static PreloadService getInstance() {
        return Inner.getInstance();
    }

    public static class Inner {
        public static final PreloadService instance = new PreloadService();

        public static PreloadService getInstance() {
            return instance;
        }
    }

    private PreloadService() {
        mainHandler = new Handler(Looper.getMainLooper());
        httpClient = new OkHttpClient.Builder().build();
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    public void executeOnSingleThread(Runnable runnable) {
        getSingleThreadExecutor().execute(runnable);
    }

    public void executeOnPool(Runnable runnable) {
        getPoolExecutor().execute(runnable);
    }

    public final ExecutorService getSingleThreadExecutor() {
        if (singleThreadExecutor == null) {
            synchronized (this) {
                if (singleThreadExecutor == null) {
                    singleThreadExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return singleThreadExecutor;
    }

    public final ExecutorService getPoolExecutor() {
        if (poolExecutor == null) {
            synchronized (this) {
                if (poolExecutor == null) {
                    int cpunum = Runtime.getRuntime().availableProcessors();
                    // Core size is clamped to 2..4: with 8 cores it is min(7,4)=4 and the maximum
                    // is 17, and with 1 core it is max(2,0)=2 and the maximum is 3.
                    // ThreadPoolExecutor adds threads above the core size only when the queue
                    // refuses a task, and an unbounded LinkedBlockingQueue does not refuse.
                    poolExecutor = new ThreadPoolExecutor(Math.max(2, Math.min(cpunum - 1, 4)), cpunum * 2 + 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return poolExecutor;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public void setUrlTransformListener(OnUrlTransformListener urlTransformListener) {
        this.urlTransformListener = urlTransformListener;
    }

}
