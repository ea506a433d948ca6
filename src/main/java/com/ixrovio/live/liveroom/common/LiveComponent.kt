/*
 * Base live-room component whose lifecycle hooks lead to onRoomResume. Entering a room calls it
 * with false, and a refresh of type RESTORE calls it with true. Reset, exit and other refresh
 * types do nothing here. Subclasses override onRoomResume, and needFilter, which returns false by
 * default.
 */
package com.ixrovio.live.liveroom.common

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType

open class LiveComponent : BaseComponent() {

    override fun onChangeOrientation(isVertical: Boolean) {}

    /**
     * UI恢复
     */
    open fun onRoomResume(isRestore: Boolean) {}

    /**
     * 是否对填充后的数据 进行筛选
     */
    open fun needFilter(): Boolean {
        return false
    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(18795);
        AppMethodBeat.o(18795);
    }
    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(18796);
        onRoomResume(false)
        AppMethodBeat.o(18796);
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(18797);
        // The === check compares identity, which for enum constants matches equality.
        if (type === RefreshType.RESTORE) {
            onRoomResume(true)
        }
        AppMethodBeat.o(18797);
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(18798);
        AppMethodBeat.o(18798);
    }
}
