/*
 * Wraps another task, reporting its URL and cache key, and runs it so that the latch counts down
 * once whether the wrapped run returns or throws; exceptions are logged and not rethrown.
 */
package com.velvatra.downloadservice;

import com.velvatra.util.log.LogUtil;

import java.util.concurrent.CountDownLatch;

public class CountDownTask extends Task {

    public Task task = null;
    public CountDownLatch latch = null;

    public CountDownTask(Task task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public String getUrl() {
        return this.task.getUrl();
    }

    @Override
    public String getCacheKey() {
        return this.task.getCacheKey();
    }

    @Override
    public void run() {
        try {
            this.task.run();
        } catch (Exception ex) {
            LogUtil.logError("CountDownTask run e", ex.getMessage());
        } finally {
            this.latch.countDown();
        }
    }
}
