/*
 * Periodically fetches the current room's connection config and applies it. The returned send type
 * is written into the room data's imConfig, and any channel list is passed to the connection's
 * sendAckList. The poll period comes from imConfig.pollTime when startTask runs, with 30 seconds
 * as the fallback. setDriver must come first, because both startTask and fetchConfig read room
 * data through the driver. The timer and each request subscriber go to register from ApiRegister,
 * and destroy stops the timer, calls clear and drops the shared instance.
 */
package com.velvatra.sona.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.api.ApiRegister
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.data.entity.SonaConnectionConfigInfo
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.RoomDriver
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 监听房间配置刷新任务
 */
class SonaConnectConfigManager : ApiRegister() {
    private var task : Disposable? = null
    private var driver : RoomDriver? = null


    fun setDriver(roomDriver: RoomDriver) {
        AppMethodBeat.i(51268)
        this.driver = roomDriver
        AppMethodBeat.o(51268)
    }

    fun startTask() {
        AppMethodBeat.i(51270)
        val data = driver?.acquire(SonaRoomData::class.java)
        // A missing driver, room data, imConfig or pollTime all give 0, which the check below
        // turns into 30000.
        var delay = data?.imConfig?.pollTime?: 0L
        // 小于1秒就兜底30秒
        if (delay < 1000L) {
            // For example, a pollTime of 500 becomes 30000, while 2000 is kept, giving a first
            // tick at 2 s and then one every 2 s.
            delay = 30000L
        }
        task?.dispose()
        // The period is read only once here, so a later pollTime change takes effect only on the
        // next startTask.
        task = Flowable.interval(delay, delay, TimeUnit.MILLISECONDS)
                .subscribe({
                    fetchConfig()
                }, {
                    (it as java.lang.Throwable).printStackTrace()
                })
        task?. apply {
            register(this)
        }
        AppMethodBeat.o(51270)
    }

    fun stopTask() {
        AppMethodBeat.i(51272)
        task?.dispose()
        AppMethodBeat.o(51272)
    }

    private fun fetchConfig() {
        AppMethodBeat.i(51273)
        val data = driver?.acquire(SonaRoomData::class.java)
        // An absent key is sent as an empty string; only the room id is checked.
        val key = data?.key ?: ""
        val roomId = data?.roomId ?: ""
        if (roomId.isEmpty()){
            SonaLogger.logError("SonaConnectConfigManager getConfig roomId is empty")
            AppMethodBeat.o(51273)
            return
        }
        SonaApi.getConnectionConfig(roomId, key)
                .subscribeWith(object : ApiSubscriber<SonaConnectionConfigInfo>() {
                    override fun handleValue(info: SonaConnectionConfigInfo?) {
                        AppMethodBeat.i(51216)
                        super.handleValue(info)
                        // Each request handles a single result, so the subscriber disposes itself
                        // on a value or an error.
                        dispose()
                        info?.imSendType?.apply {
                            // This updates the SonaRoomData object obtained from acquire before
                            // the request was sent.
                            data?.imConfig?.imSendType = this
                        }
                        info?.channels?.apply {
                            driver?.getConnection()?.sendAckList(this)
                        }
                        AppMethodBeat.o(51216)
                    }

                    override fun handleError(e: Throwable) {
                        AppMethodBeat.i(51220)
                        super.handleError(e)
                        dispose()
                        AppMethodBeat.o(51220)
                    }
                }).apply {
                    register(this)
                }
        AppMethodBeat.o(51273)
    }

    fun destroy() {
        AppMethodBeat.i(51275)
        stopTask()
        clear()
        instance = null
        AppMethodBeat.o(51275)
    }

    companion object {
        @Volatile
        private var instance : SonaConnectConfigManager? = null

        @JvmStatic
        fun getInstance(): SonaConnectConfigManager {
            AppMethodBeat.i(51206)
            val ret = instance ?: synchronized(this) {
                instance ?: SonaConnectConfigManager().also { instance = it }
            }
            AppMethodBeat.o(51206)
            return ret
        }
    }
}
