package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

/**
 * A PK seat's state as its footer shows it: a seated player, or the round's MVP.
 */
enum class PKLinkSeatState {
    Seated,
    Mvp
}
