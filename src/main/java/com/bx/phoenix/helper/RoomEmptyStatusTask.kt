/*
 * One check step: each run spends one unit of the observer's countdown and, when the service has a
 * room with an AdminPlugin, asks that plugin for the online user number.
 */
package com.bx.phoenix.helper

import com.bx.phoenix.sona.SonaRoomService
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.plugin.AdminPlugin
import com.velvatra.sona.plugin.internal.OnlineUserNumberCallback

/**
 * 检查房间空状态的任务
 * 由[RoomEmptyStatusObserver]负责管理
 */
internal class RoomEmptyStatusTask(
    private val observer: RoomEmptyStatusObserver,
    private val roomService: SonaRoomService
) : Runnable {

    override fun run() {
        AppMethodBeat.i(667)
        // The count drops even when there is no room or plugin.
        observer.remainingCount--
        // 房间存在时查询在线人数
        roomService.room?.run {
            getPlugin(AdminPlugin::class.java)?.apply {
                queryOnlineUserNumber(object : OnlineUserNumberCallback {
                })
            }
        }
        AppMethodBeat.o(667)
    }
}
