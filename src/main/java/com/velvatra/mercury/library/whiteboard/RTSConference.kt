package com.velvatra.mercury.library.whiteboard

/**
 * whiteboard conference
 */
data class RTSConference(
        val uid: String,
        val name: String,
        val ext: String,
        val dataHandler: (RTSConferenceData) -> Unit,
        val conferenceId: String
)
