/*
 * Wraps ten host callbacks in methods the game bridge calls: three return data (room info, mic
 * status, processed talk info) and seven only notify. Each method first calls PatchDispatcher with
 * class id 4033 and its own index from 0 to 9. When the returned PatchResult reports isSupported,
 * the method returns at once, or returns that result in place of its own, and the stored callback
 * is not run. Otherwise the callback runs between a pair of AppMethodBeat i/o calls that share a
 * method-specific id.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.plugin

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * Every parameter except pkGameEndInfo is required; the end callback may be null, and
 * notifyEndInfo then does nothing.
 */
class BarrierGameDelegate(
        pkGameLoadSuccess: () -> Unit,
        pkGameRoomInfo: () -> JSONObject,
        pkGameMinipage: (minipage: Boolean) -> Unit,
        pkGameMinimum: () -> Unit,
        pkGameShake: (type: String, duration: Long) -> Unit,
        pkGameMicStatus: () -> ArrayList<JSONObject>,
        pkGameAvatarClick: (uid: String) -> Unit,
        pkGameActionEvent: (actionEvent: String) -> Unit,
        pkGameTalkInfo: (talkInfo: JSONObject?) -> JSONObject?,
        pkGameEndInfo: (() -> Unit)?
) {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so i(47425) runs
     * before the ten fields are assigned and o(47425) after; moving the fields below the second
     * init would put the assignments outside that bracket.
     */
    init {
        AppMethodBeat.i(47425)
    }

    private val loadSuccessListener: () -> Unit = pkGameLoadSuccess
    private val roomInfoProvider: () -> JSONObject = pkGameRoomInfo
    private val minipageListener: (Boolean) -> Unit = pkGameMinipage
    private val minimumListener: () -> Unit = pkGameMinimum
    private val shakeListener: (String, Long) -> Unit = pkGameShake
    private val micStatusProvider: () -> ArrayList<JSONObject> = pkGameMicStatus
    private val avatarClickListener: (String) -> Unit = pkGameAvatarClick
    private val actionEventListener: (String) -> Unit = pkGameActionEvent
    private val talkInfoProcessor: (JSONObject?) -> JSONObject? = pkGameTalkInfo
    private val endInfoListener: (() -> Unit)? = pkGameEndInfo

    init {
        AppMethodBeat.o(47425)
    }

    fun notifyLoadSuccess() {
        // The dispatcher receives the call's arguments, the receiver, false, the class id and the
        // method index; only an unsupported result lets the callback run.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4033, 0).isSupported) {
            return
        }
        AppMethodBeat.i(47410)
        loadSuccessListener()
        AppMethodBeat.o(47410)
    }

    fun getRoomInfo(): JSONObject {
        // In the value-returning methods, a supported result is cast to the declared return type
        // and returned instead of the provider's value.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4033, 1)
        if (result.isSupported) {
            return result.result as JSONObject
        }
        AppMethodBeat.i(47412)
        val info = roomInfoProvider()
        AppMethodBeat.o(47412)
        return info
    }

    fun notifyMinipage(minipage: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(minipage), this, false, 4033, 2).isSupported) {
            return
        }
        AppMethodBeat.i(47413)
        minipageListener(minipage)
        AppMethodBeat.o(47413)
    }

    fun notifyMinimum() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4033, 3).isSupported) {
            return
        }
        AppMethodBeat.i(47414)
        minimumListener()
        AppMethodBeat.o(47414)
    }

    fun notifyShake(type: String, duration: Long) {
        // Arguments go in parameter order, with duration boxed into the Any? array.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, duration), this, false, 4033, 4).isSupported) {
            return
        }
        AppMethodBeat.i(47415)
        shakeListener(type, duration)
        AppMethodBeat.o(47415)
    }

    fun getMicStatus(): ArrayList<JSONObject> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4033, 5)
        if (result.isSupported) {
            // The cast cannot check the list's element type at runtime, hence the suppression.
            @Suppress("UNCHECKED_CAST")
            return result.result as ArrayList<JSONObject>
        }
        AppMethodBeat.i(47417)
        val status = micStatusProvider()
        AppMethodBeat.o(47417)
        return status
    }

    fun notifyAvatarClick(uid: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 4033, 6).isSupported) {
            return
        }
        AppMethodBeat.i(47418)
        avatarClickListener(uid)
        AppMethodBeat.o(47418)
    }

    fun notifyActionEvent(actionEvent: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(actionEvent), this, false, 4033, 7).isSupported) {
            return
        }
        AppMethodBeat.i(47421)
        actionEventListener(actionEvent)
        AppMethodBeat.o(47421)
    }

    /**
     * A null talkInfo is passed straight to the processor, which may also return null.
     */
    fun processTalkInfo(talkInfo: JSONObject?): JSONObject? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(talkInfo), this, false, 4033, 8)
        if (result.isSupported) {
            return result.result as JSONObject?
        }
        AppMethodBeat.i(47422)
        val info = talkInfoProcessor(talkInfo)
        AppMethodBeat.o(47422)
        return info
    }

    fun notifyEndInfo() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4033, 9).isSupported) {
            return
        }
        AppMethodBeat.i(47424)
        // The safe call skips the invoke when no end callback was supplied.
        endInfoListener?.invoke()
        AppMethodBeat.o(47424)
    }

}
