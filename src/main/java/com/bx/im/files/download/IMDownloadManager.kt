/*
 * Queues download tasks by URL and hands them to the PreloadService pool, starting more whenever
 * one ends. Each added task's listener is wrapped so that an error either requeues the task at the
 * tail for retry or removes it, and a success removes it, before the next dispatch. The list is
 * guarded by locking on itself, and the URL map is a concurrent map.
 */
package com.bx.im.files.download

import com.velvatra.preload.PreloadService
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * 私信图片下载管理
 *
 */
internal class IMDownloadManager {
    //下载任务队列
    private val taskQueue by lazy { LinkedList<IMFileTask>() }

    //下载任务表，以Url为key
    private val taskMap by lazy { ConcurrentHashMap<String, IMFileTask>() }

    /**
     * 提交任务
     */
    fun submit(task: IMFileTask) {
        // Only a newly added task triggers a dispatch, and a task whose URL is already queued is
        // ignored.
        val added = synchronized(taskQueue) {
            addTask(task)
        }
        if (added) {
            dispatchTasks()
        }
    }

    /**
     * 提交多个任务
     */
    fun submitAll(taskList: List<IMFileTask>) {
        synchronized(taskQueue) {
            for (task in taskList) {
                addTask(task)
            }
        }
        // Dispatches even when every task in the list was already queued.
        dispatchTasks()
    }

    /**
     * 执行最优先的图片下载任务
     */
    private fun dispatchTasks() {
        synchronized(taskQueue) {
            if (taskQueue.isEmpty()) {
                return
            }
            // Submits each idle task from the front through the first non-prior one, and busy
            // tasks are skipped without ending the loop. For [P1, P2, N1, N2] all idle, P1, P2 and
            // N1 are submitted.
            for (task in taskQueue) {
                if (task.isDownloading()) {
                    continue
                }
                PreloadService.getInstance().executeOnPool(task.apply { markPending() })
                if (!task.prior) {
                    break
                }
            }
        }
    }

    /**
     * 当前任务是否已经添加
     */
    fun isQueued(taskUrl: String): Boolean {
        return taskMap[taskUrl] != null
    }

    /**
     * 修改Url加载优先级
     */
    fun prioritize(taskUrl: String) {
        val task = taskMap[taskUrl] ?: return
        // A task already pending or running keeps its place and priority.
        if (task.isDownloading()) {
            return
        }
        synchronized(taskQueue) {
            taskQueue.remove(task)
            task.apply {
                resetRetries()
                prior = true
                taskQueue.addFirst(this)
            }
        }
        dispatchTasks()
    }

    /**
     * 完成任务处理
     */
    private fun completeTask(task: IMFileTask, retry: Boolean = false) {
        synchronized(taskQueue) {
            taskQueue.remove(task)
            // 需要重试，直接加入到队列尾部
            if (retry) {
                task.markIdle()
                taskQueue.addLast(task)
            } else {
                taskMap.remove(task.url)
            }
        }
    }

    /**
     * 添加下载任务
     */
    private fun addTask(task: IMFileTask): Boolean {
        val taskUrl = task.taskUrl
        if (isQueued(taskUrl)) {
            return false
        }
        taskMap[task.url] = task
        if (task.prior) {
            taskQueue.addFirst(task)
        } else {
            taskQueue.add(task)
        }
        attachListener(task)
        return true
    }

    /**
     * 关联执行下一个任务
     */
    private fun attachListener(task: IMFileTask) {
        // Skips a listener that is already a wrapper, so it is not wrapped twice.
        if (task.listener is OnDecorationListener) {
            return
        }
        task.listener = object : OnDecorationListener(delegate = task.listener) {
            override fun onDownloadStart(task: IMFileTask) {
                // The retry decision uses the count the task's error handler has already raised.
                val needRetry = task.canRetry()
                //重试处理
                completeTask(task, needRetry)
                if (!needRetry) {
                    super.onDownloadStart(task)
                }
                dispatchTasks()
            }

            override fun onDownloadFinish(task: IMFileTask, path: String?) {
                completeTask(task)
                super.onDownloadFinish(task, path)
                dispatchTasks()
            }
        }
    }
}
