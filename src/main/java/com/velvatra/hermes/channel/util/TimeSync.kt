/*
 * Estimates the server clock by storing a server timestamp together with elapsedRealtime at the
 * moment it is set, then adding the boot time elapsed since then. Until setServerTime is called,
 * getCurrentTime returns the device wall clock.
 */
package com.velvatra.hermes.channel.util

import android.os.SystemClock
import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 服务器、客户端时间同步
 */
object TimeSync {
    @Volatile
    private var synced = false

    // 同步时刻的服务器时间
    private var diffTime: Long = 0

    // 记录同步时刻系统时间(开机到现在时间)
    private var baseElapsedTime: Long = 0

    fun isSynced(): Boolean {
        return synced
    }

    @Synchronized
    fun setServerTime(serverTime: Long) {
        AppMethodBeat.i(40899);
        diffTime = serverTime
        baseElapsedTime = SystemClock.elapsedRealtime()
        synced = true

        Log.e("TimeSync", "DiffTime:" + (System.currentTimeMillis() - diffTime))
        AppMethodBeat.o(40899);
    }

    /**
     * 获取当前时间(服务器)
     */
    @Synchronized
    fun getCurrentTime(): Long {
        AppMethodBeat.i(40901);
        val l = if (synced) {
            val currentBootTime = SystemClock.elapsedRealtime()
            // For example, a value set to 1,000,000 at elapsed 5,000 reads as 1,003,000 at elapsed
            // 8,000, whatever the wall clock says.
            diffTime + (currentBootTime - baseElapsedTime)
        } else {
            System.currentTimeMillis()
        }
        AppMethodBeat.o(40901);
        return l
    }
}
