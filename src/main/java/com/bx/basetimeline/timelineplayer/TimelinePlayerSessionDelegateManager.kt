/*
 * Creates a new TimelinePlayerSessionDelegate on each call. The object's init runs on first
 * access, so AudioHelper is initialized with the application before the first delegate is handed
 * out.
 */
package com.bx.basetimeline.timelineplayer

import com.bx.media.AudioHelper
import com.bx.media.session.ISessionDelegate
import com.velvatra.lux.Lux

object  TimelinePlayerSessionDelegateManager {

    @JvmStatic
    fun createSessionDelegate(): ISessionDelegate = TimelinePlayerSessionDelegate()

    init {
        AudioHelper.initialize(Lux.application)
    }

}
