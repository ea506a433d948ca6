/*
 * Tracks pending tasks by message id and runs each TimeoutTask on its own pool thread, where it
 * blocks until it is completed, failed or timed out. submit wraps the caller's callback so that a
 * finished task removes itself from tasks. complete finishes the matching task when a response or
 * error arrives from elsewhere, and cancelAll fails every pending task.
 */
package com.velvatra.hermes.channel.task

import com.velvatra.hermes.common.consts.HermesException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class MercuryTaskPool<K, V> {

    /**
     * With no core threads and a SynchronousQueue, each task gets a new or idle thread instead of
     * a queue slot, and idle threads end after 60 seconds.
     */
    private val executorService: ExecutorService =
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
            SynchronousQueue<Runnable>(),
            ThreadFactory { r ->
                val thread = Thread(r, "Hermes-Message")
                thread.isDaemon = false
                thread
            })

    /**
     * 任务map,key为msgId,请确保唯一性,value为TimeoutTask
     */
    val tasks = ConcurrentHashMap<String, TimeoutTask<K, V>>()

    /**
     * 提交一个任务
     */
    fun submit(msgId: String, message: K, callback: TimeoutTask.CallBack<K, V>) {
        val task = TimeoutTask(request = message, callBack = object : TimeoutTask.CallBack<K, V> {
            override fun onStart(data: K) {
                callback.onStart(data)
            }

            override fun onFailure(t: HermesException) {
                callback.onFailure(t)
                // cancelAll clears the map itself after failing the tasks, so this removal is
                // skipped.
                if (t.message != "Exit Clear") {
                    tasks.remove(msgId)
                }
            }

            override fun onResponse(request: K, response: V) {
                callback.onResponse(request, response)
                tasks.remove(msgId)
            }
        })
        tasks[msgId] = task
        executorService.execute(task)
    }

    /**
     * 清空所有任务
     */
    fun cancelAll() {
        for ((_, value) in tasks) {
            value.fail(HermesException("", "Exit Clear"))
        }
        tasks.clear()
    }

    /**
     * 完成一个任务
     */
    fun complete(msgId: String, response: V?, exception: HermesException? = null) {
        // An unknown msgId is ignored. If both response and exception are null, the task only
        // leaves the map, and its thread waits on until the timeout.
        val task = tasks[msgId]
        task?.let {
            if (response != null) {
                it.succeed(it.request, response)
            } else if (exception != null) {
                it.fail(exception)
            }
            tasks.remove(msgId)
        }
    }
}
