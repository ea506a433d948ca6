/*
 * Builds the two session delegates, and each call returns a new instance. The object's init block
 * runs on first access, so AudioHelper is initialized with the application before either factory
 * method returns.
 */
package com.bx.media.session

import com.bx.media.AudioHelper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.Lux

/**
 * session播放管理类，包含SessionDelegateImp和AudioSessionDelegateImp的创建，SessionDelegateImp可自行拓展
 */
object SessionDelegateManager {

    @JvmStatic
    fun createSessionDelegate(): ISessionDelegate {
        AppMethodBeat.i(23058)
        val sessionDelegateImp = SessionDelegateImp()
        AppMethodBeat.o(23058)
        return sessionDelegateImp
    }

    @JvmStatic
    fun createAudioSessionDelegate(): IAudioSessionDelegate {
        AppMethodBeat.i(23062)
        val audioSessionDelegateImp = AudioSessionDelegateImp()
        AppMethodBeat.o(23062)
        return audioSessionDelegateImp
    }

    init {
        AppMethodBeat.i(23064)
        // 用于初始化焦点管理
        AudioHelper.initialize(Lux.getApplication())
        AppMethodBeat.o(23064)
    }
}
