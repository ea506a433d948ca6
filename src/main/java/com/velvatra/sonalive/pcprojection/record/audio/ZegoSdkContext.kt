/*
 * Supplies the SDK with the application context from EnvironmentService and a log file size,
 * returning null for the log hook and every path setting.
 */
package com.velvatra.sonalive.pcprojection.record.audio

import android.app.Application
import com.velvatra.environment.EnvironmentService
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoLogHookCallback

class ZegoSdkContext : ZegoLiveRoom.SDKContextEx {
    override fun getAppContext(): Application {
        return EnvironmentService.getInstance().getContext() as Application
    }

    override fun getLogHookCallback(): IZegoLogHookCallback? {
        return null
    }

    override fun getLogPath(): String? {
        return null
    }

    override fun getSoFullPath(): String? {
        return null
    }

    override fun getSubLogFolder(): String? {
        return null
    }

    override fun getLogFileSize(): Long {
        // 10 * 1024 * 1024 = 10,485,760 bytes, that is 10 MiB.
        return (10 * 1024 * 1024).toLong()
    }
}
