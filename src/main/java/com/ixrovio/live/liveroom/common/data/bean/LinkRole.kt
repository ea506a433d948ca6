package com.ixrovio.live.liveroom.common.data.bean

/** A user's side in a link between two rooms. */
enum class LinkRole {
    ANCHOR, AUDIENCE
}
