/*
 * Blocks its thread until the latch reaches zero, ignoring any exception from the wait, then calls
 * the listener, if one is set, with a null task.
 */
package com.velvatra.downloadservice;

import java.util.concurrent.CountDownLatch;

public class AwaitAndNotify implements Runnable {

    public CountDownLatch latch = null;
    public Task.DownloadListener listener = null;

    @Override
    public void run() {
        try {
            latch.await();

        } catch (Exception e) {

        }
        if (listener != null) {
            listener.onTaskFinished(null);
        }
    }
}
