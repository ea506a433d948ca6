/*
 * Provides one process-wide driver that forwards session calls to an interchangeable channel.
 * getInstance hands out a lazily built instance, whose constructor creates a primary and a
 * secondary channel. joinSession, createSession and isConferenceValid delegate to the primary
 * channel, and sendDataToSecondary uses the secondary one. setChannelType records the requested
 * type in companion state and swaps only the primary channel when the type changes. Every method
 * except getChannelType returns a supported PatchDispatcher result in place of its own body.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.board

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSConferenceData
import com.velvatra.mercury.library.whiteboard.RTSError

class LiveRTSDriver : IIMChannel {
    override fun joinSession(conference: RTSConference, listener: OnRTSResultListener?): RTSError? {
        var result = PatchDispatcher.dispatch(arrayOf(conference, listener), this, false, 4460, 3) as PatchResult


        if (result.isSupported) {
            return result.result as RTSError?
        } else {

            AppMethodBeat.i(52185)

            // Reads channel at call time, so a swap by setChannelType affects only later calls.
            var joinSession = channel.joinSession(conference, listener)
            AppMethodBeat.o(52185)
            return joinSession
        }
    }

    override fun createSession(conference: RTSConference, listener: OnRTSResultListener?): RTSError? {
        var result = PatchDispatcher.dispatch(arrayOf(conference, listener), this, false, 4460, 4) as PatchResult


        if (result.isSupported) {
            return result.result as RTSError?
        } else {

            AppMethodBeat.i(52187)
            var joinSession = channel.createSession(conference, listener)
            AppMethodBeat.o(52187)
            return joinSession
        }
    }


    /**
     * Both are lateinit but set in the only constructor, so they are assigned before any method
     * can run.
     */
    private lateinit var channel: IIMChannel
    private lateinit var secondaryChannel: IIMChannel

    /**
     * Private, so other classes obtain the driver through getInstance.
     */
    private constructor() {
        AppMethodBeat.i(52201)
        channel = IMMercuryChannel()
        secondaryChannel = IMMercuryChannel()
        AppMethodBeat.o(52201)
    }

    override fun isConferenceValid(data: RTSConferenceData): Boolean {
        var result = PatchDispatcher.dispatch(arrayOf(data), this, false, 4460, 6) as PatchResult

        if (result.isSupported) {
            return result.result as Boolean
        } else {

            AppMethodBeat.i(52192)
            val isConferenceValid = channel.isConferenceValid(data)
            AppMethodBeat.o(52192)
            return isConferenceValid
        }

    }

    companion object {
        /**
         * SYNCHRONIZED mode builds the instance at most once, even when several threads call
         * getInstance together.
         */
        private val lazyInstance: Lazy<LiveRTSDriver> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            var result = PatchDispatcher.dispatch(arrayOf(), this, false, 4458, 0) as PatchResult

            if (result.isSupported) {
                result.result as LiveRTSDriver
            } else {
                AppMethodBeat.i(52173)
                val liveRTSDriver = LiveRTSDriver()
                AppMethodBeat.o(52173)
                liveRTSDriver
            }
        }

        fun getInstance(): LiveRTSDriver {

            var result = PatchDispatcher.dispatch(arrayOf(), this, false, 4459, 0) as PatchResult


            if (result.isSupported) {
                return result.result as LiveRTSDriver
            } else {

                AppMethodBeat.i(52176)
                val liveRTSDriver = lazyInstance.value
                AppMethodBeat.o(52176)
                return liveRTSDriver
            }
        }

        private var initialChannelType = IIMChannel.defaultChannelType()

        /**
         * The current effective channel type.
         */
        private var channelType = IIMChannel.defaultChannelType()

    }

    /**
     * Reads the companion value, which starts at IIMChannel.defaultChannelType() until
     * setChannelType changes it.
     */
    fun getChannelType(): Int = channelType

    fun sendDataToSecondary(data: RTSConferenceData): Boolean {
        var result = PatchDispatcher.dispatch(arrayOf(data), this, false, 4460, 11) as PatchResult


        if (result.isSupported) {
            return result.result as Boolean
        } else {
            AppMethodBeat.i(52200)
            // setChannelType never replaces the secondary channel, so this path keeps the instance
            // built in the constructor.
            val isConferenceValid = secondaryChannel.isConferenceValid(data)
            AppMethodBeat.o(52200)
            return isConferenceValid
        }
    }

    fun setChannelType(type: Int) {

        var result = PatchDispatcher.dispatch(arrayOf(type), this, false, 4460, 1) as PatchResult


        if (result.isSupported) {
            return
        } else {
            AppMethodBeat.i(52183)

            // An unchanged type keeps the current channel object. The o call here pairs with the i
            // above, because this early return skips the later one.
            if (channelType == type) {
                AppMethodBeat.o(52183)
                return
            } else {

                // Recorded before the swap, so getChannelType reports the new type at once. For
                // example, moving from the default type to any other value builds a fresh
                // IMMercuryChannel.
                channelType = type


                // Every channel type is currently served by the Mercury implementation.
                channel = if (channelType == IIMChannel.defaultChannelType()) {
                    IMMercuryChannel()
                } else {
                    IMMercuryChannel()
                }
                AppMethodBeat.o(52183)
                return
            }

        }

    }
}
