/*
 * Callable action that joins its conference; set conference before invoking, or lateinit throws.
 */
package com.velvatra.mercury.library.whiteboard

class JoinConferenceAction: () -> Unit{
    lateinit var conference: RTSConference

    override fun invoke() {
        WhiteBoardInterface.dispatchJoin(conference)
    }
}
