/*
 * Runs outgoing Mercury sends and tracks each one by message uuid until completeTask delivers its
 * outcome or cancelAll ends it. sendMessage maps and size-checks the message, registers a
 * TimeoutTask in taskMap and its session in sessionIdMap, then hands the task to a pool worker
 * that serializes it and calls Mercury.sendBinary. The task's onSuccess and onFailure pass the
 * outcome to the caller's callback and drop the uuid from the maps; failures also dispatch a
 * failed status change through MessageCenter.
 */
package com.velvatra.hermes.channel.mercury

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.utils.CommUtil
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.imservice.IMessage
import com.velvatra.mercury.library.core.Mercury
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object MercuryTaskPool {

    /**
     * With zero core threads and a queue that holds nothing, each task gets a worker of its own,
     * so a task waiting for its ack does not hold up later ones. Idle workers exit after 60
     * seconds.
     */
    private val executorService: ExecutorService = ThreadPoolExecutor(
        0, Integer.MAX_VALUE,
        60L, TimeUnit.SECONDS,
        SynchronousQueue(),
        object : ThreadFactory {
            // Every pool worker is named Hermes-Message and is non-daemon, so a send that is still
            // running keeps the JVM from exiting.
            override fun newThread(runnable: Runnable): Thread {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(runnable), this, false, 9278, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as Thread
                }
                AppMethodBeat.i(39206)
                val thread = Thread(runnable, "Hermes-Message")
                thread.isDaemon = false
                AppMethodBeat.o(39206)
                return thread
            }
        }
    )


    /**
     * map <消息uuid,发送任务> 发送中的消息任务
     */
    private val taskMap: MutableMap<String, TimeoutTask<Boolean>> = Collections.synchronizedMap(
        mutableMapOf<String, TimeoutTask<Boolean>>()
    )

    /**
     * Maps a message uuid to its session id for getSessionId. It is filled on every accepted send
     * and emptied of that uuid when its task ends.
     */
    private val sessionIdMap: MutableMap<String, String> = Collections.synchronizedMap(mutableMapOf<String, String>())

    /**
     * Returns the live synchronized map, not a copy; code that iterates it must hold its lock, as
     * cancelAll does.
     */
    fun getTaskMap(): MutableMap<String, TimeoutTask<Boolean>> {
        return taskMap
    }

    /**
     * 发送消息,如果返回异常，需要更新消息状态
     */
    fun sendMessage(message: IMessage, pushContent: String?, callback: ResultCallback<Boolean>?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(message, pushContent, callback), this, false, 9280, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(39217)
        // Mapping happens on the caller's thread, so the size check below sees ext with messageId
        // already added.
        val msgInfo = MercuryMessageMapping.toMessageInstant(message, pushContent)

        // A message whose ext fails the check gets no task: the callback gets the error, a failed
        // status is dispatched, and neither map is touched.
        if (!CommUtil.isWithinLengthLimit(msgInfo.ext)) {
            callback?.onError(Throwable("Maximum length 2048 bytes"))
            reportMessageStatus(message, false)
            AppMethodBeat.o(39217)
            return
        }

        val uuid = message.uuid
        // The task is keyed by uuid; sending the same uuid twice replaces the first entry in both
        // maps, so completeTask reaches only the later task.
        val timeoutTask: TimeoutTask<Boolean> =
            object : TimeoutTask<Boolean>(id = uuid) {
                override fun createTask() {
                    val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9279, 0)
                    if (patchResult.isSupported) {
                        return
                    }
                    AppMethodBeat.i(39209)
                    // Serialization runs on the pool thread when the task runs. A null result
                    // fails the task, so onFailure reports it once.
                    val data = JsonUtil.toJson2(msgInfo)
                    if (data != null) {
                        // createTask never reports success itself; the outcome for this uuid
                        // arrives later through completeTask.
                        Mercury.sendBinary(data.toByteArray())
                    } else {
                        notifyFailure(Throwable("Json Format Exception:$data"))
                    }
                    AppMethodBeat.o(39209)
                }

                // Success clears both map entries for this id, and no status change is dispatched
                // on this path.
                override fun onSuccess(result: Boolean) {
                    val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 9279, 1)
                    if (patchResult.isSupported) {
                        return
                    }
                    AppMethodBeat.i(39210)
                    callback?.onResult(result)
                    taskMap.remove(id)
                    sessionIdMap.remove(id)
                    AppMethodBeat.o(39210)
                }

                override fun onFailure(throwable: Throwable?) {
                    val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(throwable), this, false, 9279, 2)
                    if (patchResult.isSupported) {
                        return
                    }
                    AppMethodBeat.i(39212)
                    callback?.onError(throwable)
                    // An "Exit Clear" failure comes from cancelAll, which has already taken the
                    // pending tasks out of taskMap.
                    if (throwable?.message != "Exit Clear") {
                        taskMap.remove(id)
                    }
                    // sessionIdMap is cleared on every failure, including Exit Clear, because
                    // cancelAll leaves it untouched.
                    sessionIdMap.remove(id)
                    reportMessageStatus(message, false)
                    AppMethodBeat.o(39212)
                }
            }
        // Both maps are filled before execute, so an outcome that arrives right after sendBinary
        // already finds the task. A null sessionId throws here, before anything is registered or
        // run.
        sessionIdMap[uuid] = msgInfo.sessionId!!
        taskMap[uuid] = timeoutTask
        executorService.execute(timeoutTask)
        AppMethodBeat.o(39217)
    }

    private fun reportMessageStatus(message: IMessage, success: Boolean) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(message, success), this, false, 9280, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(39218)
        // The status change names ChannelSocket as its source and carries the message's own
        // session, uuid and time along with the success flag.
        MessageCenter.dispatchStatusChange(
            ChannelSocket,
            message.sessionId,
            message.uuid,
            success,
            message.time
        )
        AppMethodBeat.o(39218)
    }

    /**
     * 信息发送完成
     */
    fun completeTask(msgId: String, isSuccess: Boolean, failError: String?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(msgId, isSuccess, failError), this, false, 9280, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(39219)
        // An unknown msgId, such as one already finished or cleared by cancelAll, is ignored. For
        // example, completeTask("a1", false, "busy") fails a1's task with a Throwable whose
        // message is busy.
        val task = taskMap[msgId]
        if (task != null) {
            if (isSuccess) {
                task.notifySuccess(true)
            } else {
                task.notifyFailure(Throwable(failError))
            }
            // Removing after the notify call keeps msgId out of taskMap, whatever the task's own
            // handlers did.
            taskMap.remove(msgId)
        }
        AppMethodBeat.o(39219)
    }

    fun getSessionId(msgId: String): String? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(msgId), this, false, 9280, 4)
        if (patchResult.isSupported) {
            return patchResult.result as String?
        }
        AppMethodBeat.i(39221)
        // Returns null for an unknown uuid, or once its task has ended.
        val sessionId = sessionIdMap[msgId]
        AppMethodBeat.o(39221)
        return sessionId
    }

    fun cancelAll() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9280, 5)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(39223)
        //清理任务
        val tasks = synchronized(taskMap) {
            val pending = taskMap.values.toList()
            taskMap.clear()
            pending
        }
        for (value in tasks) {
            value.notifyFailure(Throwable("Exit Clear"))
        }
        AppMethodBeat.o(39223)
    }

}
