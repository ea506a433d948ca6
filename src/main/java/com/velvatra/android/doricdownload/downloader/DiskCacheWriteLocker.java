/*
 * Declares per-key write-lock storage: a map from string keys to WriteLock holders, a queue-backed
 * pool of spare holders, and a WriteLock type that wraps one ReentrantLock.
 */
package com.velvatra.android.doricdownload.downloader;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DiskCacheWriteLocker {

    private final Map<String, WriteLock> locks = new HashMap<>();
    private final WriteLockPool writeLockPool = new WriteLockPool();

    public static class WriteLockPool {
        private final Queue<WriteLock> pool = new ArrayDeque<WriteLock>();
    }

    public static class WriteLock {
        final Lock lock = new ReentrantLock();
    }
}
