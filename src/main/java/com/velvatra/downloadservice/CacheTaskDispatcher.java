/*
 * Coalesces download tasks that share a cache key, so that only one of them at a time goes to the
 * network. dispatch asks enqueueOrWait whether the key is already in flight. The first task marks
 * the key with a null entry, takes this object as its listener and is handed to the TaskExecuter.
 * Later tasks with that key are parked in the key's list. When the in-flight task ends,
 * onTaskFinished either completes the parked tasks or resendWaitingTask promotes one of them, and
 * the map is only touched under this object's lock.
 */
package com.velvatra.downloadservice;

import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheTaskDispatcher implements Task.DownloadListener {

    public final Map<String, List<Task>> waitingRequests = new HashMap<>();

    public String tag = CacheTaskDispatcher.class.getSimpleName();

    public TaskExecuter networkExecuter = null;


    public CacheTaskDispatcher(TaskExecuter executer) {
        this.networkExecuter = executer;
    }


    @Override
    public void onTaskFinished(Task task) {
        String cacheKey = task.getCacheKey();
        List<Task> waitingTasks = null;
        synchronized (this) {
            // Removing the key here means a task dispatched after this point starts a fresh
            // request rather than joining a list that will no longer be read.
            waitingTasks = waitingRequests.remove(cacheKey);
        }
        if (waitingTasks != null) {
            LogUtil.e(tag, "Releasing " + waitingTasks.size() + "waiting requests for cacheKey= " + cacheKey);
            for (Task waitingTask : waitingTasks) {
                DownloadService.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each parked task is completed on the main-thread handler with the path
                        // of the task that actually downloaded.
                        waitingTask.complete(task.getPath());
                    }
                });
            }
        }
    }

    @Override
    public synchronized void resendWaitingTask(Task task) {
        String cacheKey = task.getCacheKey();
        List<Task> waitingTasks = waitingRequests.remove(cacheKey);
        if (waitingTasks != null && !waitingTasks.isEmpty()) {
            LogUtil.log(waitingTasks.size() + " waiting requests for cacheKey= " + cacheKey + " resend to network");
            // With three parked tasks, the first goes to the network and two stay parked; the list
            // is put back, even if empty, so the key stays marked in flight.
            Task nextTask = waitingTasks.remove(0);
            waitingRequests.put(cacheKey, waitingTasks);
            nextTask.setDownloadListener(this);
            networkExecuter.enqueue(nextTask);
        }
    }


    public void dispatch(Task task) {
        if (enqueueOrWait(task) == false) {
            networkExecuter.enqueue(task);
        }
    }


    public synchronized boolean enqueueOrWait(Task task) {
        String cacheKey = task.getCacheKey();
        // A key present with a null value still counts as in flight, so the second task for a key
        // creates the list here.
        if (waitingRequests.containsKey(cacheKey)) {
            List<Task> stagedRequests = waitingRequests.get(cacheKey);
            if (stagedRequests == null) {
                stagedRequests = new ArrayList<Task>();
            }
            task.setStatus("waiting for response");
            stagedRequests.add(task);
            waitingRequests.put(cacheKey, stagedRequests);

            return true;
        } else {
            // The null entry marks the key as in flight without allocating a list until a second
            // task arrives.
            waitingRequests.put(cacheKey, null);
            task.setDownloadListener(this);
            return false;
        }
    }

    public interface TaskExecuter {
        void enqueue(Task task);
    }

}
