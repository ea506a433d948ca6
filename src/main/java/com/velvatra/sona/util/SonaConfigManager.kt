/*
 * Polls the server every five seconds for the current room's audio hot-switch stream config and
 * forwards any non-empty result to the room driver as a received connection message. setDriver
 * must be called first, because fetchConfig reads the room id through the driver. startTask
 * creates the timer and each tick runs fetchConfig once; both the timer and every request
 * subscriber are handed to register from ApiRegister. One lazily created instance is shared, and
 * destroy stops the timer, calls clear and drops that instance, so the next getInstance builds a
 * new one.
 */
package com.velvatra.sona.util

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.api.ApiRegister
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.RoomDriver
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 监听音频热切换任务
 */
class SonaConfigManager : ApiRegister() {
    /**
     * Current timer subscription, replaced by each startTask call and disposed by stopTask.
     */
    private var task : Disposable? = null
    private var driver : RoomDriver? = null


    fun setDriver(roomDriver: RoomDriver) {
        AppMethodBeat.i(51192)
        this.driver = roomDriver
        AppMethodBeat.o(51192)
    }

    fun startTask() {
        AppMethodBeat.i(51193)
        // Disposing the previous timer first stops repeated startTask calls from leaving two
        // timers running.
        task?.dispose()
        // The first tick arrives 5000 ms after subscribing, then one every 5000 ms; a timer error
        // only prints a stack trace.
        task = Flowable.interval(5000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    fetchConfig()
                }, {
                    (it as java.lang.Throwable).printStackTrace()
                })
        task?. apply {
            register(this)
        }
        AppMethodBeat.o(51193)
    }

    fun stopTask() {
        AppMethodBeat.i(51194)
        task?.dispose()
        AppMethodBeat.o(51194)
    }

    fun fetchConfig() {
        AppMethodBeat.i(51195)
        val data = driver?.acquire(SonaRoomData::class.java)
        // A missing driver, room data or room id all become an empty string here, so that tick is
        // logged and skipped.
        val roomId = data?.roomId ?: ""
        if (roomId.isEmpty()){
            SonaLogger.logError("SonaConfigManager getConfig roomId is empty")
            AppMethodBeat.o(51195)
            return
        }
        SonaApi.getSyncStreamConfig(roomId)
                .subscribeWith(object : ApiSubscriber<String>() {
                    override fun handleValue(config: String?) {
                        AppMethodBeat.i(51138)
                        super.handleValue(config)
                        // Each request yields a single result, so the subscriber disposes itself
                        // on either a value or an error.
                        dispose()
                        if (!TextUtils.isEmpty(config)) {
                            // The config string is forwarded unparsed, tagged as an ADMIN group
                            // AUDIO_HOT_SWITCH item.
                            val msg = ConnectionMessage(MessageGroupEnum.ADMIN, config, MessageItemEnum.AUDIO_HOT_SWITCH)
                            driver?.dispatchMessage(ComponentMessage.CONNECT_REV_MESSAGE, msg)
                        }
                        AppMethodBeat.o(51138)
                    }

                    override fun handleError(e: Throwable) {
                        AppMethodBeat.i(51144)
                        super.handleError(e)
                        dispose()
                        AppMethodBeat.o(51144)
                    }
                }).apply {
                    register(this)
                }
        AppMethodBeat.o(51195)
    }

    fun destroy() {
        AppMethodBeat.i(51196)
        stopTask()
        clear()
        instance = null
        AppMethodBeat.o(51196)
    }

    companion object {
        @Volatile
        private var instance : SonaConfigManager? = null

        @JvmStatic
        fun getInstance(): SonaConfigManager {
            AppMethodBeat.i(51105)
            // The volatile read skips locking once the instance exists, and the second check
            // inside synchronized stops two threads from both constructing one.
            val ret = instance ?: synchronized(this) {
                instance ?: SonaConfigManager().also { instance = it }
            }
            AppMethodBeat.o(51105)
            return ret
        }
    }
}
