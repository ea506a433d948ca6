/*
 * Defines the contract a whiteboard session channel follows. createSession and joinSession each
 * return an RTSError synchronously and report later results through OnRTSResultListener, and
 * isConferenceValid checks conference data.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.board

import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSConferenceData
import com.velvatra.mercury.library.whiteboard.RTSError

interface IIMChannel {

    fun createSession(
        conference: RTSConference, listener: OnRTSResultListener?
    ): RTSError?

    fun joinSession(
        conference: RTSConference, listener: OnRTSResultListener?
    ): RTSError?

    fun isConferenceValid(data: RTSConferenceData): Boolean

    companion object {
        /**
         * Only successCode and defaultChannelType are visible outside the companion; the other
         * codes are private.
         */
        val successCode: Int = 0
        private val CODE_TYPE_ONE = 1
        private val CODE_TYPE_TWO = 2
        private val CODE_NOT_FOUND = 404
        private val CODE_EXPECTATION_FAILED = 417

        /** The channel type a driver starts on. */
        fun defaultChannelType(): Int = CODE_TYPE_ONE
    }
}
