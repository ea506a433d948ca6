/*
 * Holds one shared pair of lazily created executors for download work: a small thread pool, and a
 * single-thread executor that runs tasks one at a time in submission order. The instance is built
 * when the nested Inner holder is first initialized. Each getter uses double-checked locking on a
 * volatile field, so concurrent first calls create only one executor.
 */
package com.velvatra.android.doricdownload.downloader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloaderExecutor {

    volatile public ExecutorService cpuExecutor;
    volatile public ExecutorService singleExecutor;
    private final DiskCacheWriteLocker diskCacheWriteLocker;


    public static class Inner {
        public static final DownloaderExecutor INSTANCE = new DownloaderExecutor();

        public static DownloaderExecutor getInstance() {
            return INSTANCE;
        }
    }

    public static DownloaderExecutor getInstance() {
        return Inner.getInstance();
    }

    private DownloaderExecutor() {
        diskCacheWriteLocker = new DiskCacheWriteLocker();
    }

    public final ExecutorService getCpuExecutor() {
        if (cpuExecutor == null) {
            synchronized (this) {
                if (cpuExecutor == null) {
                    int processors = Runtime.getRuntime().availableProcessors();
                    // Core size is the processor count minus one, clamped to 2..4: 8 processors
                    // give 4, and 1 or 2 processors give 2. Because the queue is unbounded, extra
                    // tasks wait in it rather than growing the pool toward maxCount.
                    int coreCount = Math.max(2, Math.min(processors - 1, 4));
                    int maxCount = processors * 2 + 1;
                    int keepAliveSeconds = 0;
                    cpuExecutor = new ThreadPoolExecutor(coreCount, maxCount, keepAliveSeconds,
                            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
                }
            }
        }
        return cpuExecutor;
    }

    public final ExecutorService getSingleExecutor() {
        if (singleExecutor == null) {
            synchronized (this) {
                if (singleExecutor == null) {
                    singleExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return singleExecutor;
    }

    public void executeOnCpu(Runnable command) {
        getCpuExecutor().execute(command);
    }

    public void executeOnSingle(Runnable command) {
        getSingleExecutor().execute(command);
    }
}
