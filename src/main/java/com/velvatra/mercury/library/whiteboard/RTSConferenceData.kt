package com.velvatra.mercury.library.whiteboard

/**
 * whiteboard conference data
 */
data class RTSConferenceData(
        val rtsConference: RTSConference,
        val data: ByteArray,
        val uid: String
)
