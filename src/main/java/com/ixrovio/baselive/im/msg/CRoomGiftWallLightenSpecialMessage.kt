/*
 * Gift-wall lighting variant that is always marked for filtering: needFilter is fixed to true.
 * filterSpecial instead reports the parent class's needFilter answer through an explicit super
 * call.
 */
package com.ixrovio.baselive.im.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * <p>
 * 礼物墙点亮消息（该消息需要过滤不展示）
 */
class CRoomGiftWallLightenSpecialMessage : AbsGiftPlayingMethodMessage(11534) {
    /**
     * super.needFilter() bypasses the override below, so this returns the base class's answer
     * rather than the constant true.
     */
    override fun filterSpecial(): Boolean {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8201, 0)
        if (dispatch.isSupported) {
            return dispatch.result as Boolean
        }
        AppMethodBeat.i(11752)
        val needFilter = super.needFilter()
        AppMethodBeat.o(11752)
        return needFilter
    }

    override fun needFilter(): Boolean {
        return true
    }
}
