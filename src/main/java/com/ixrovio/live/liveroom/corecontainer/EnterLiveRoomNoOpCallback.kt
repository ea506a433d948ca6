/*
 * Three-argument callback that ignores its code, message and extras and does nothing.
 */
package com.ixrovio.live.liveroom.corecontainer

internal object EnterLiveRoomNoOpCallback : Function3<Int, String?, Map<String, *>?, Unit> {
    override fun invoke(code: Int, message: String?, extras: Map<String, *>?) {
    }
}
