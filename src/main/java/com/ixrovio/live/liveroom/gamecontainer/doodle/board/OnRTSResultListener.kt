package com.ixrovio.live.liveroom.gamecontainer.doodle.board

import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSError

/**
 * The result of a whiteboard session call (create, join, dissolve) on one of the doodle board's
 * channels: the conference it reached, or the error.
 */
interface OnRTSResultListener {
    fun onSuccess(conference: RTSConference)

    fun onError(error: RTSError)
}
