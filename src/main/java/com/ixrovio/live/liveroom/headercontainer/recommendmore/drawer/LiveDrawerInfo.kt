package com.ixrovio.live.liveroom.headercontainer.recommendmore.drawer

/**
 * State of the room's recommend-more drawer: whether a swipe may move it, and whether it last
 * settled open or closed (a drag in progress keeps the state it started from).
 */
class LiveDrawerInfo {
    enum class LayoutStatus { Open, Close }

    var layoutStatus: LayoutStatus = LayoutStatus.Close

    var isSlideEnabled: Boolean = true
        private set

    fun setSlideEnabled(enabled: Boolean) {
        isSlideEnabled = enabled
    }
}
