/*
 * Fetches the client id from the server and passes it to MsgIdGenerator, and while TimeSync is
 * unsynced it also seeds TimeSync with the server clock. syncClientPrefixId launches innerSync in
 * a coroutine, and innerSync sends the request on the io scheduler. A null result or an error goes
 * to retry, which waits three seconds and calls innerSync again. The syncing flag blocks
 * overlapping syncs until one succeeds or its retries run out.
 */
package com.velvatra.hermes.channel.util

import android.os.SystemClock
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.repository.net.Api
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.comm.utils.MsgIdGenerator
import com.velvatra.hermes.logger.HLogUtil
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

object MsgClientIdManager {
    /**
     * Stays true from the start of a sync until it succeeds or its retries run out.
     */
    @Volatile
    private var syncing = false

    @Volatile
    private var retryCount = 3

    /**
     * 同步客户端id
     */
    @Synchronized
    fun syncClientPrefixId() {
        AppMethodBeat.i(40882);
        if (syncing) {
            AppMethodBeat.o(40882);
            return
        }
        syncing = true
        // Each new sync allows a first try plus three retries, so four requests at most.
        retryCount = 3
        // 在协程中异步同步
        CoroutinePool.createScope().launch {
            innerSync()
        }
        AppMethodBeat.o(40882);
    }

    /**
     * 重试
     */
    private fun retry() {
        AppMethodBeat.i(40883);
        // Once the budget reaches zero the chain stops and syncing is cleared, so a later
        // syncClientPrefixId call can start over.
        if (retryCount <= 0) {
            HLogUtil.logDebug("MsgClientIdManager", "retry return: $retryCount");
            syncing = false
            AppMethodBeat.o(40883);
            return
        }
        HLogUtil.logDebug("MsgClientIdManager", "retry: $retryCount");
        retryCount--
        Flowable.timer(3000, TimeUnit.MILLISECONDS).subscribe {
            innerSync()
        }
        AppMethodBeat.o(40883);
    }

    /**
     * 网络同步时间
     */
    private fun innerSync() {
        AppMethodBeat.i(40884);
        val start = SystemClock.elapsedRealtime()
        Api.fetchClientId()
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                // A reply without a result counts as a failure and is retried below.
                val data = it?.result
                if (data != null) {
                    syncing = false
                    retryCount = 0
                    HLogUtil.logDebug("MsgClientIdManager", "response: $data");

                    val clientId = data.imClientId
                    if (!clientId.isNullOrEmpty()) {
                        // 设置客户端id
                        MsgIdGenerator.updateClientId(clientId)
                    }

                    //避免重复同步时间
                    if (!TimeSync.isSynced()) {
                        val serverTimeStr = data.serverTime
                        // 保证serverTime合法
                        if (serverTimeStr != null) {
                            try {
                                // A non-numeric value throws here and is swallowed, which leaves
                                // TimeSync unsynced while the client id set above still stands.
                                val serverTime = serverTimeStr.toLong()
                                if (serverTime > 0) {
                                    // 假定网络编码解码时间会花费相同的时间 计算毫秒差
                                    val diffTime = (SystemClock.elapsedRealtime() - start) / 2
                                    HLogUtil.logDebug("MsgClientIdManager", "diffTime: $diffTime");
                                    // For example, a 400 ms round trip gives a diffTime of 200, so
                                    // a server time of 1,000,000 is stored as 1,000,200.
                                    TimeSync.setServerTime(serverTime + diffTime)
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                } else {
                    HLogUtil.logError("MsgClientIdManager", "null data");
                    retry()
                }
            }, Consumer {
                (it as java.lang.Throwable).printStackTrace()
                HLogUtil.logError("MsgClientIdManager", "error:${it.message}}");
                retry()
            })

        // Runs right after subscribing, before any response arrives.
        AppMethodBeat.o(40884);
    }
}
