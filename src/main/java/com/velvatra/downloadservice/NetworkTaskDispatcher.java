/*
 * Background thread that moves tasks from its blocking queue into the executor one at a time, in
 * the queue's own order. enqueue is the producer side called by CacheTaskDispatcher, and the
 * thread must be started before queued tasks can run.
 */
package com.velvatra.downloadservice;

import com.velvatra.util.log.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;

public class NetworkTaskDispatcher extends Thread implements CacheTaskDispatcher.TaskExecuter {

    public BlockingQueue<Task> queue = null;
    public ExecutorService executor = null;

    public NetworkTaskDispatcher(BlockingQueue<Task> queue, ExecutorService executor) {
        this.executor = executor;
        this.queue = queue;
    }

    @Override
    public void enqueue(Task task) {
        this.queue.add(task);
    }

    public boolean quit = false;

    @Override
    public void run() {
        LogUtil.log("start new CacheTaskDispatcher");
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        final BlockingQueue<Task> queue = this.queue;
        Task task = null;
        while (true) {
            try {
                // take() blocks while the queue is empty.
                task = queue.take();
                executor.execute(task);
            } catch (InterruptedException e) {
                // An interrupt ends the loop only when quit is true; the interrupt flag is
                // restored on exit, and any other interrupt is logged while the loop resumes.
                if (quit) {
                    Thread.currentThread().interrupt();
                    return;
                }
                LogUtil.log("Ignoring spurious interrupt of CacheDispatcher thread use quit() to terminate it");
            }
        }
    }
}
