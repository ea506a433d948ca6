/*
 * Implements the channel operations directly on WhiteBoardInterface. Join and create each register
 * a session callback before starting the request, so the callback is in place when the outcome
 * arrives. That callback logs the outcome and routes it to the listener given to that call. The
 * method itself returns the error value that WhiteBoardInterface hands back at once. Every method
 * first consults PatchDispatcher and, when its result is supported, returns that result instead of
 * running its own body.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.board

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSConferenceData
import com.velvatra.mercury.library.whiteboard.RTSError
import com.velvatra.mercury.library.whiteboard.WhiteBoardInterface
import com.velvatra.util.log.LogUtil

class IMMercuryChannel : IIMChannel {
    override fun joinSession(conference: RTSConference, listener: OnRTSResultListener?): RTSError? {
        var result = PatchDispatcher.dispatch(arrayOf(conference, listener), this, false, 4457, 1) as PatchResult

        // A supported dispatch result replaces the whole body: its value is cast to RTSError? and
        // returned, and no callback is registered.
        if (result.isSupported) {
            return result.result as RTSError?
        } else {

            AppMethodBeat.i(52166)
            // Set before joinSession so the callback exists when the request starts. It captures
            // this call's listener; if that listener is null, the outcome is only logged.
            WhiteBoardInterface.setJoinSessionCallback { conference, e ->
                if (PatchDispatcher.dispatch(arrayOf(conference, e), this, false, 4455, 0).isSupported) {

                } else {
                    AppMethodBeat.i(52156)
                    if (e == null) {
                        LogUtil.i("[LiveRoom][MercuryChannel] join rts session success")
                        listener?.onSuccess(conference)
                    } else if (e.code >= 0) {
                        LogUtil.i("[LiveRoom][MercuryChannel] join rts session success code : " + e.code)
                        listener?.onSuccess(conference)
                    } else {
                        LogUtil.e("[LiveRoom][MercuryChannel] join rts session failed code : " + e.code)
                        listener?.onError(e)
                    }
                    AppMethodBeat.o(52156)
                }
            }
            // This immediate return value is separate from the outcome later delivered through the
            // callback, and callers receive both.
            val b = WhiteBoardInterface.joinSession(conference)
            AppMethodBeat.o(52166)
            return b
        }


    }

    override fun createSession(conference: RTSConference, listener: OnRTSResultListener?): RTSError? {
        var result = PatchDispatcher.dispatch(arrayOf(conference, listener), this, false, 4457, 2) as PatchResult


        if (result.isSupported) {
            return result.result as RTSError?
        } else {

            AppMethodBeat.i(52168)
            // Unlike createSession2, any non-null error here is reported as a failure, even when
            // its code is non-negative.
            WhiteBoardInterface.setCreateSessionCallback { conference, e ->
                if (PatchDispatcher.dispatch(arrayOf(conference, e), this, false, 4456, 0).isSupported) {

                } else {
                    AppMethodBeat.i(52162)
                    if (e == null) {
                        LogUtil.i("[LiveRoom][MercuryChannel] create rts session success")
                        listener?.onSuccess(conference)
                    } else {
                        LogUtil.e("[LiveRoom][MercuryChannel] create rts session failed code : " + e.code)
                        listener?.onError(e)
                    }
                    AppMethodBeat.o(52162)
                }
            }
            val b = WhiteBoardInterface.createSession(conference)
            AppMethodBeat.o(52168)
            return b
        }
    }

    /**
     * Same flow as createSession, but the callback treats a non-negative error code as success,
     * matching joinSession; e.g. code 3 calls onSuccess.
     */
    fun createSession2(conference: RTSConference, listener: OnRTSResultListener?): RTSError? {
        var result = PatchDispatcher.dispatch(arrayOf(conference, listener), this, false, 4457, 0) as PatchResult


        if (result.isSupported) {
            return result.result as RTSError?
        } else {

            AppMethodBeat.i(52165)
            WhiteBoardInterface.setCreateSessionCallback { conference, e ->
                if (PatchDispatcher.dispatch(arrayOf(conference, e), this, false, 4453, 0).isSupported) {

                } else {
                    AppMethodBeat.i(52146)
                    if (e == null) {
                        LogUtil.i("[LiveRoom][MercuryChannel] create rts session success")
                        listener?.onSuccess(conference)
                    } else if (e.code >= 0) {
                        LogUtil.i("[LiveRoom][MercuryChannel] create rts session success code : " + e.code)
                        listener?.onSuccess(conference)
                    } else {
                        LogUtil.e("[LiveRoom][MercuryChannel] create rts session failed code : " + e.code)
                        listener?.onError(e)
                    }
                    AppMethodBeat.o(52146)
                }
            }
            val b = WhiteBoardInterface.createSession(conference)
            AppMethodBeat.o(52165)
            return b
        }
    }

    override fun isConferenceValid(data: RTSConferenceData): Boolean {

        var result = PatchDispatcher.dispatch(arrayOf(data), this, false, 4457, 4) as PatchResult


        if (result.isSupported) {
            return result.result as Boolean
        } else {

            AppMethodBeat.i(52170)
            // The result is whatever WhiteBoardInterface.sendData reports for data, passed through
            // unchanged.
            val a = WhiteBoardInterface.sendData(data)
            AppMethodBeat.o(52170)
            return a
        }
    }

}
