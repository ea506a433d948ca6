package com.ixrovio.live.liveroom.common.data.bean

/**
 * A room's pull stream: the search results' protocol (default flag, protocol, definition, url)
 * with the id of the stream, which the link views compare against the guest's stream.
 */
class PullStreamProtocol : com.selmebex.search.data.response.PullStreamProtocol() {
    var streamId: String? = null

    /** The definition's icon, shown on the room's definition button. */
    var iconUrl: String? = null
}
