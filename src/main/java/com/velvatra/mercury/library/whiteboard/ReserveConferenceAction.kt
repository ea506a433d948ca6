/*
 * Callable action that reserves its conference; conference must be set before any invoke.
 */
package com.velvatra.mercury.library.whiteboard

class ReserveConferenceAction: () -> Unit{

    lateinit var conference: RTSConference

    override fun invoke() {
        WhiteBoardInterface.dispatchReserve(conference)
    }
}
