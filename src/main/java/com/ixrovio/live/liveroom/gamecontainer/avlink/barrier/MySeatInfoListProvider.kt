/*
 * Supplies a SeatInfoList wrapping a newly created empty ArrayList.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import java.util.ArrayList

object MySeatInfoListProvider : () -> SeatInfoList {
    override fun invoke(): SeatInfoList {
        // A new list per call, so no two results share one.
        return SeatInfoList(ArrayList())
    }

}
