/*
 * Holds one session outcome: a success flag plus an optional conference and error.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.board

import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSError

class RTSRxEntity(val isSuccess: Boolean, val conference: RTSConference? = null, val error: RTSError? = null)
