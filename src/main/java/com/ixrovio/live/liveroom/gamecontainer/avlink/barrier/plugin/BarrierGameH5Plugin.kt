/*
 * Bridges a web game page to the host: each of ten bridge action names is routed to one
 * BarrierGameDelegate method. handleEvent does no work itself. It posts a Runnable to a
 * main-thread Handler, so delegate calls run on the main thread after handleEvent has returned, in
 * posting order. Three actions send data back to the page: room info as a reply to the same event,
 * and mic status and talk info as separate onEvent pushes carrying JSON strings. onPrepare
 * registers the same ten names with the event filter.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.plugin

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.avenger.base.PatchDispatcher

class BarrierGameH5Plugin(private val pluginCallback: BarrierGameDelegate) : H5SimplePlugin() {

    init {
        AppMethodBeat.i(47443)
    }

    /**
     * Created once per plugin and bound to the main Looper, so posted work runs on the main thread
     * whatever thread delivers the event.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    init {
        AppMethodBeat.o(47443)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        // Outer methods use class id 4036, while the posted Runnable checks id 4035 on its own.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bridgeContext, h5Event), this, false, 4036, 0).isSupported) {
            return
        }
        AppMethodBeat.i(47438)
        uiHandler.post(object : Runnable {
            override fun run() {
                // The posted task checks the dispatcher again when it runs, so it can still be
                // skipped after handleEvent has already posted it.
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4035, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(47435)
                // A null event or an unknown action matches no branch, and only the i/o bracket
                // runs.
                when (h5Event?.action) {
                    ACTION_PK_GAME_LOAD_SUCCESS -> pluginCallback.notifyLoadSuccess()
                    ACTION_PK_GAME_INFO -> {
                        val roomInfo = pluginCallback.getRoomInfo()
                        // Replies to the originating event with code 0 and an empty message; if
                        // bridgeContext is null, the room info is fetched but never sent.
                        bridgeContext?.sendBridgeResult(h5Event, ResponseData(0, "", roomInfo))
                    }
                    // With params {"type":1} this passes true; {"type":2} passes false; if params
                    // exist but lack "type", getIntValue yields 0 and so false; only null params
                    // fall back to 1, which gives true.
                    ACTION_PK_GAME_MINIPAGE -> pluginCallback.notifyMinipage((h5Event?.params?.getIntValue("type") ?: 1) == 1)
                    ACTION_PK_GAME_MINIMUM -> pluginCallback.notifyMinimum()
                    ACTION_PK_GAME_SHAKE -> {
                        // Null params send no shake; a missing "type" becomes "" through orEmpty,
                        // and a missing duration reads as 0 from getLongValue.
                        h5Event?.params?.let {
                            val type = it.getString("type").orEmpty()
                            val duration = it.getLongValue("duration")
                            pluginCallback.notifyShake(type, duration)
                        }
                    }
                    ACTION_PK_GAME_MIC_STATUS -> {
                        val micStatus = pluginCallback.getMicStatus()
                        // The list is wrapped under "res", e.g. {"res":[...]}, and pushed as a new
                        // event under the same action name, not as a bridge result.
                        bridgeContext?.onEvent(ACTION_PK_GAME_MIC_STATUS, JSON.toJSONString(JSONObject().apply { put("res", micStatus) }))
                    }
                    // A missing uid or missing params passes "" to the delegate.
                    ACTION_PK_GAME_AVATAR_CLICK -> pluginCallback.notifyAvatarClick(h5Event?.params?.getString("uid").orEmpty())
                    ACTION_PK_GAME_MINIPAGE_EVENT -> {
                        h5Event?.params?.let {
                            val event = it.getString("event").orEmpty()
                            pluginCallback.notifyActionEvent(event)
                        }
                    }
                    ACTION_PK_GAME_TAKL_INFO -> {
                        h5Event?.params?.let {
                            // The whole params object is handed over as the talk info, and the
                            // processor's result is serialized and pushed under the same action
                            // name.
                            val talkInfo = pluginCallback.processTalkInfo(it)
                            bridgeContext?.onEvent(ACTION_PK_GAME_TAKL_INFO, JSON.toJSONString(talkInfo))
                        }
                    }
                    ACTION_PK_GAME_END_INFO -> pluginCallback.notifyEndInfo()
                }
                AppMethodBeat.o(47435)
            }
        })
        AppMethodBeat.o(47438)
    }

    /**
     * These ten names match the ten branches of the when in handleEvent.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5EventFilter), this, false, 4036, 1).isSupported) {
            return
        }
        AppMethodBeat.i(47440)
        h5EventFilter?.addEvent(ACTION_PK_GAME_LOAD_SUCCESS)
        h5EventFilter?.addEvent(ACTION_PK_GAME_INFO)
        h5EventFilter?.addEvent(ACTION_PK_GAME_MINIPAGE)
        h5EventFilter?.addEvent(ACTION_PK_GAME_MINIMUM)
        h5EventFilter?.addEvent(ACTION_PK_GAME_SHAKE)
        h5EventFilter?.addEvent(ACTION_PK_GAME_MIC_STATUS)
        h5EventFilter?.addEvent(ACTION_PK_GAME_AVATAR_CLICK)
        h5EventFilter?.addEvent(ACTION_PK_GAME_MINIPAGE_EVENT)
        h5EventFilter?.addEvent(ACTION_PK_GAME_TAKL_INFO)
        h5EventFilter?.addEvent(ACTION_PK_GAME_END_INFO)
        AppMethodBeat.o(47440)
    }

    companion object {
        const val ACTION_PK_GAME_LOAD_SUCCESS = "pk_game_loadSuccess"
        const val ACTION_PK_GAME_INFO = "pk_game_roomInfo"
        const val ACTION_PK_GAME_MINIPAGE = "pk_game_minipage"
        const val ACTION_PK_GAME_MINIMUM = "pk_game_minimum"
        const val ACTION_PK_GAME_SHAKE = "pk_game_shake"
        const val ACTION_PK_GAME_MIC_STATUS = "pk_game_mic_status"
        const val ACTION_PK_GAME_AVATAR_CLICK = "pk_game_avatar_click"
        const val ACTION_PK_GAME_MINIPAGE_EVENT = "pk_game_minipage_event"
        const val ACTION_PK_GAME_TAKL_INFO = "pk_game_talk_info"
        const val ACTION_PK_GAME_END_INFO = "pk_game_end_info"

        /**
         * This companion init holds only an empty i/o bracket.
         */
        init {
            AppMethodBeat.i(47444)
            AppMethodBeat.o(47444)
        }
    }
}
