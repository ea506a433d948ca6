/*
 * Process-wide entry point for downloads, held as a lazily created singleton. The first submit or
 * getExecutor call builds the thread pool, starts a NetworkTaskDispatcher that feeds the pool from
 * a priority queue, and wraps that in a CacheTaskDispatcher. Each submitted task then gets an
 * increasing sequence number and goes through the cache dispatcher. The class also holds a
 * main-thread Handler for delivering results and one shared OkHttpClient.
 */
package com.velvatra.downloadservice;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class DownloadService {

    /**
     * The holder's static field is created when the holder class is first used, so the instance is
     * built once, on the first getInstance call, under the class-initialization lock.
     */
    public static class Inner {
        public static final DownloadService instance = new DownloadService();

        public static DownloadService getInstance() {
            return instance;
        }
    }

    public static DownloadService getInstance() {
        return Inner.getInstance();
    }

    public volatile ExecutorService executor = null;

    public final Handler mainHandler;

    public final AtomicInteger sequence;

    public CacheTaskDispatcher cacheDispatcher = null;
    public OkHttpClient httpClient = null;

    private DownloadService() {
        mainHandler = new Handler(Looper.getMainLooper());
        sequence = new AtomicInteger();
        cacheDispatcher = null;
        httpClient = new OkHttpClient.Builder()
                .build();
    }

    public final ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (this) {
                if (executor == null) {
                    int cores = 0;
                    cores = Runtime.getRuntime().availableProcessors();
                    int max_thread_num = 4;
                    // Core size is cores minus one, capped at 4 and raised to at least 2: 8 cores
                    // gives 4, 2 cores gives 2, 1 core gives 2; the maximum is 2×cores+1, e.g. 17
                    // for 8 cores.
                    int thread_num = Math.min(cores - 1, max_thread_num);
                    thread_num = Math.max(2, thread_num);

                    int mMaxNumThreads = cores * 2 + 1;

                    ExecutorService pool = new ThreadPoolExecutor(
                            thread_num, mMaxNumThreads,
                            0L, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>()
                    );

                    NetworkTaskDispatcher networkExcuter = new NetworkTaskDispatcher(
                            new PriorityBlockingQueue<Task>(), pool);
                    networkExcuter.start();
                    cacheDispatcher = new CacheTaskDispatcher(networkExcuter);
                    // executor is written last; because it is volatile, a thread that sees it
                    // non-null also sees cacheDispatcher and the started dispatcher thread.
                    executor = pool;
                }
            }
        }
        return executor;
    }

    public void submit(Task task) {
        // Called for its side effect, which guarantees cacheDispatcher exists before dispatch
        // below.
        getExecutor();

        int sequence = nextSequence();
        task.setSequence(sequence);
        cacheDispatcher.dispatch(task);
    }

    public OkHttpClient getHttpClient() {
        return this.httpClient;
    }

    /**
     * incrementAndGet makes the first sequence 1.
     */
    public final int nextSequence() {
        return sequence.incrementAndGet();
    }

}
