/*
 * Fetches a ChannelConfigResponse and keeps it refreshed in a repeating loop. getChannelConfig
 * reads the cached JSON from the database on HermesThread. startLoop queues a lazy coroutine that
 * waits, ends the loop if the user is logged out, and then requests the config over the Mercury
 * channel when channel 1 reports ChannelStateConnected, or over HTTP otherwise. On success the
 * result is cached and delivered on the main thread; on failure the cached copy is delivered
 * instead. Both outcomes call startLoop again, and the job field, guarded by this object's
 * monitor, holds the one pending iteration.
 */
package com.velvatra.hermes.sdk.config.channel

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.entity.ChannelStateConnected
import com.velvatra.hermes.channel.impl.IChannel
import com.velvatra.hermes.channel.mercury.MercuryChannel
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.common.json.JsonUtil
import com.velvatra.hermes.common.thread.HermesThread
import com.velvatra.hermes.common.thread.MainThread
import com.velvatra.hermes.sdk.adapter.channel.ChannelManager
import com.velvatra.hermes.sdk.adapter.db.DBManager
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.net.HttpManager
import com.velvatra.hermes.sdk.net.entity.ChannelConfigResponse
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.platform.mercury.common.global.CommandEnum
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ChannelConfigManager {
    /**
     * Holds the pending loop iteration. It is only replaced or cleared while this object's monitor
     * is held, and it is null after stopLoop.
     */
    private var job: Job? = null

    /**
     * The callback runs on HermesThread, not on the caller's thread. It receives null when no
     * config is stored or fromJsonClass returns null.
     */
    fun getChannelConfig(callback: (result: ChannelConfigResponse?) -> Unit) {
        AppMethodBeat.i(32410);
        HermesThread.post {
            // 读本地
            val config = DBManager.getInstance().getConfigControl()?.getDbConfig()
            JsonUtil.fromJsonClass(config, ChannelConfigResponse::class.java)?.let { configResponse ->
                callback.invoke(configResponse)
            } ?: callback.invoke(null)
        }
        AppMethodBeat.o(32410);
    }

    /**
     * 请求网络
     * @param callback
     */
    private fun getChannelConfigByHttp(callback: ICallback<ChannelConfigResponse>?) {
        AppMethodBeat.i(32415);
        HttpManager.getChannelConfig(callback)
        AppMethodBeat.o(32415);
    }

    private fun getChannelConfigByMercury(callback: ICallback<ChannelConfigResponse>?) {
        AppMethodBeat.i(32413);
        val mercuryChannel: IChannel<*>? = ChannelManager.requireInstance().getChannelInstance(1)
        if (mercuryChannel is MercuryChannel) {
            mercuryChannel.sendRequest(
                CommandEnum.CLIENT_YUNXIN_CONFIG.command, CommandEnum.SERVER_YUNXIN_CONFIG.command,
                object : ICallback<MercuryMessage> {
                    override fun onSuccess(t: MercuryMessage) {
                        AppMethodBeat.i(32354);
                        val content = t.body
                        if (content != null) {
                            // The body bytes are decoded as UTF-8 JSON. A successful parse returns
                            // early, so the error path below is skipped.
                            JsonUtil.fromJsonClass(String(content), ChannelConfigResponse::class.java)?.let {
                                callback?.onSuccess(it)
                                AppMethodBeat.o(32354);
                                return
                            }
                        }
                        // An empty body or a failed parse is routed through this object's own
                        // onError, so the caller sees a single failure path.
                        onError(HermesException("", ""))
                        AppMethodBeat.o(32354);
                    }

                    override fun onError(e: HermesException) {
                        AppMethodBeat.i(32359);
                        if (callback != null) {
                            callback.onError(e)
                        }
                        AppMethodBeat.o(32359);
                    }
                })
        }
        AppMethodBeat.o(32413);
    }

    /***
     * 开启循环任务
     * @param delaySecond 秒
     */
    fun startLoop(delaySecond: Int, callback: (ChannelConfigResponse?) -> Unit) {
        AppMethodBeat.i(32404);
        ConfigLoopThread.scope.launch(Dispatchers.Default) {
            AppMethodBeat.i(32400);
            // LAZY means the job is created without running. This lets the lock below cancel the
            // previous job and store this one before the delay starts.
            val job = ConfigLoopThread.scope.launch(start = CoroutineStart.LAZY) {
                AppMethodBeat.i(32394);
                //延迟
                delay(delaySecond * 1000L)
                // A logged-out user ends the loop entirely, because this branch schedules no
                // further startLoop.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    ChannelConfigManager.stopLoop()
                    AppMethodBeat.o(32394);
                    return@launch
                }
                val isMercuryChannelConnected = ChannelManager.requireInstance().getChannelState(
                    1
                ) is ChannelStateConnected
                // Both branches call startLoop again, so polling continues until stopLoop runs or
                // the user logs out.
                val callbackconfig: ICallback<ChannelConfigResponse> = object : ICallback<ChannelConfigResponse> {
                    override fun onSuccess(t: ChannelConfigResponse) {
                        AppMethodBeat.i(32383);
                        //在子线程缓存结果，并发送数据到主线程
                        HermesThread.post {
                            DBManager.getInstance().getConfigControl()?.let {
                                // The stored JSON is what getChannelConfig and the error fallback
                                // read back later.
                                it.saveLoginNimConfigInfo(JsonUtil.toJson2(t))
                            }

                            MainThread.runOnMainThread {
                                AppMethodBeat.i(32373);
                                callback.invoke(t)
                                AppMethodBeat.o(32373);
                            }
                        }

                        //开启下次循环
                        var timeDelay = 10
                        // The server's poll value, in seconds, sets the next wait. A poll of 30
                        // gives 30 s, while 0 or a negative value falls back to 10 s.
                        if (t.poll > 0) {
                            timeDelay = t.poll
                        }
                        startLoop(timeDelay, callback)
                        AppMethodBeat.o(32383);
                    }

                    override fun onError(e: HermesException) {
                        AppMethodBeat.i(32387);
                        HermesThread.post {
                            val config = DBManager.getInstance().getConfigControl()?.getDbConfig()
                            // If nothing is cached or parsing yields null, the callback is not
                            // invoked for this round, but the loop still continues.
                            JsonUtil.fromJsonClass(config, ChannelConfigResponse::class.java)?.let { configResponse ->
                                MainThread.runOnMainThread {
                                    AppMethodBeat.i(32365);
                                    callback.invoke(configResponse)
                                    AppMethodBeat.o(32365);
                                }
                            }
                        }
                        var timeDelay = 10
                        // After a failure the previous interval is reused. After a poll of 30, a
                        // failed fetch retries in 30 s, and a delaySecond of 0 becomes 10 s.
                        if (delaySecond > 0) {
                            timeDelay = delaySecond
                        }
                        startLoop(timeDelay, callback)
                        AppMethodBeat.o(32387);
                    }
                }

                // The transport is chosen once per iteration, after the delay has elapsed.
                if (isMercuryChannelConnected) {
                    getChannelConfigByMercury(callbackconfig)
                } else {
                    getChannelConfigByHttp(callbackconfig)
                }
                AppMethodBeat.o(32394);
            }
            // 保证任务唯一: the old job is cancelled and the new one stored under one lock, so of
            // two overlapping calls only the last stored job runs.
            synchronized(this@ChannelConfigManager) {
                stopLoop()
                ChannelConfigManager.job = job
            }
            job.start()
            AppMethodBeat.o(32400);
        }
        AppMethodBeat.o(32404);
    }

    @Synchronized
    fun stopLoop() {
        AppMethodBeat.i(32408);
        job?.cancel()
        job = null
        AppMethodBeat.o(32408);
    }


}
