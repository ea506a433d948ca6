package com.velvatra.sona.component.internel.audio.zego

import android.app.Application
import com.velvatra.environment.EnvironmentService
import com.zego.zegoliveroom.ZegoLiveRoom

/**
 * The app's context that the Zego engine runs in; its logs go to the engine's own place.
 */
class ZegoContextObserver : ZegoLiveRoom.SDKContext {
    override fun getSoFullPath(): String? = null

    override fun getLogPath(): String? = null

    override fun getAppContext(): Application = EnvironmentService.getInstance().context.applicationContext as Application
}
