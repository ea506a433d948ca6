/*
 * A process-wide holder for the room info, the first pull stream and the tag index.
 * LiveRoomInfoCallback writes these after a room loads.
 */
package com.ixrovio.live.player

import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.ixrovio.live.pages.api.bean.res.HomeRoomInfo

class LiveVideoRepo private constructor() {
    companion object {
        /**
         * by lazy is synchronized by default, so only one instance is created across threads.
         */
        val instance: LiveVideoRepo by lazy {
            LiveVideoRepo()
        }
    }

    private var roomId = ""
    private var pullStreamProtocol: PullStreamProtocol? = null
    private var homeRoomInfo: HomeRoomInfo? = null
    /**
     * -1 means no tag, the same value the callback stores when whichTag is absent.
     */
    private var tagIndex: Int = -1

    internal fun setTagIndex(index: Int) {
        tagIndex = index
    }

    internal fun setPullStream(pullStreamProtocol: PullStreamProtocol?) {
        this.pullStreamProtocol = pullStreamProtocol
    }

    internal fun setRoomInfo(homeRoomInfo: HomeRoomInfo?) {
        this.homeRoomInfo = homeRoomInfo
    }


}
