package com.ixrovio.live.player

class LiveVideoRepo private constructor() {
    companion object {
        /**
         * One shared instance, created on first access; Kotlin's lazy synchronizes that creation
         * by default.
         */
        val instance: LiveVideoRepo by lazy {
            LiveVideoRepo()
        }
    }

    private var roomId = ""
    private var pullStreamProtocol: PullStreamProtocolV2? = null
    private var homeRoomInfo: HomeRoomInfoV2? = null
    /**
     * -1 means no tag index was supplied.
     */
    private var tagIndex: Int = -1

    internal fun setTagIndex(index: Int) {
        tagIndex = index
    }

    internal fun setPullStream(pullStreamProtocol: PullStreamProtocolV2?) {
        this.pullStreamProtocol = pullStreamProtocol
    }

    internal fun setRoomInfo(homeRoomInfo: HomeRoomInfoV2?) {
        this.homeRoomInfo = homeRoomInfo
    }


}
