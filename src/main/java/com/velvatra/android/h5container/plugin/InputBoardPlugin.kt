/*
 * Connects web-page actions for the customer-service input board to the native input board module
 * that H5Manager returns. onPrepare registers the action names, and handleEvent sends each one to
 * a private helper that reads the event params and calls the module, doing nothing when the module
 * is null. onInitialize adds a result listener so that activity results for the three album and
 * video request codes reach the same module. Module callbacks go back to the page in one of two
 * ways: as a bridge result for the original event, or through onEvent as a JavaScript onEvent call
 * posted to the page.
 */
package com.velvatra.android.h5container.plugin

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.core.H5ResultListener
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5ext.utils.H5LogUtil

class InputBoardPlugin : H5SimplePlugin() {
    /**
     * Returns early when the event or its action is null. Action names that no branch matches are
     * ignored. The names handled here match those added in onPrepare.
     */
    override fun handleEvent(context: H5BridgeContext?, event: H5Event?) {
        AppMethodBeat.i(5463);
        var action = event?.action
        if (event == null || action == null) {
            AppMethodBeat.o(5463)
            return
        }
        when (action) {
            ACTION_NATIVE_CLEAR_UNREAD -> {
                clearUnread(event)
            }
            ACTION_NATIVE_UPDATE_CUSTOMER_PAGE_STATUS -> {
                updateCustomerStatus(event)
            }
            ACTION_NATIVE_SHOW_INPUTBOARD -> {
                showInputBoard(event, context)
            }
            ACTION_NATIVE_CUSTOMER_NEW_MSG -> {
                onNewCustomerMsg()
            }
            ACTION_NATIVE_CLOSE_INPUTBOARD -> {
                closeInputBoard(event, context)
            }
            "page_destory" -> {
                destroyInputBoard(context)
            }
        }
        AppMethodBeat.o(5463)
    }


    override fun onInitialize(context: H5Context?) {
        AppMethodBeat.i(5461);
        super.onInitialize(context)
        // The anonymous listener captures this context, so later results are passed to the module
        // together with that same H5Context.
        context?.addResultListener(object : H5ResultListener {


            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                AppMethodBeat.i(5443);
                when (requestCode) {
                    // Only the companion's album, video and take-video request codes are
                    // forwarded; every other request code is ignored here.
                    REQUEST_CODE_INPUT_ALBUM, REQUEST_CODE_INPUT_VIDEO, REQUEST_CODE_INPUT_TAKE_VIDEO -> {
                        val module = H5Manager.getInputBoardModule()
                        module?.onActivityResult(context, requestCode, resultCode, data)
                    }
                }
                AppMethodBeat.o(5443)
            }
        })
        AppMethodBeat.o(5461)
    }

    /**
     * Each action handled in handleEvent is added here with the same string; the filter may be
     * null, and then nothing is registered.
     */
    override fun onPrepare(filter: H5EventFilter?) {
        AppMethodBeat.i(5459);
        filter?.addEvent(ACTION_NATIVE_CLOSE_INPUTBOARD)
        filter?.addEvent(ACTION_NATIVE_SHOW_INPUTBOARD)
        filter?.addEvent(ACTION_NATIVE_CLEAR_UNREAD)
        filter?.addEvent(ACTION_NATIVE_UPDATE_CUSTOMER_PAGE_STATUS)
        filter?.addEvent(ACTION_NATIVE_CUSTOMER_NEW_MSG)
        filter?.addEvent("page_destory")
        AppMethodBeat.o(5459)
    }

    private fun clearUnread(event: H5Event) {
        AppMethodBeat.i(5470);
        // When accId is missing or empty the module is not called, and this action never sends a
        // bridge reply.
        val accId = event?.params?.getString("accId")
        if (accId != null && accId.isNotEmpty()) {
            val module = H5Manager.getInputBoardModule()
            module?.setAccId(accId)
        }
        AppMethodBeat.o(5470)
    }

    private fun closeInputBoard(event: H5Event,  context: H5BridgeContext?) {
        AppMethodBeat.i(5473);
        val activity = context?.getH5Context()
        if (context != null && activity != null) {
            val module = H5Manager.getInputBoardModule()
            // When the module calls back with its boolean, the event gets a reply with code 0 and
            // a data object {"success": it}.
            module?.show(activity) {
                AppMethodBeat.i(5440);
                val data = JSONObject()
                data.put("success", it)
                val response = ResponseData(0, null, data)
                context.sendBridgeResult(event, response)
                AppMethodBeat.o(5440)
            }
        }
        AppMethodBeat.o(5473)
    }

    private fun destroyInputBoard( context: H5BridgeContext?) {
        AppMethodBeat.i(5474);
        val activity = context?.getH5Context()
        // Both the bridge context and its H5Context must be non-null before the module is asked to
        // hide.
        if (context != null && activity != null) {
            val module = H5Manager.getInputBoardModule()
            module?.hide(activity)
        }
        AppMethodBeat.o(5474)
    }


    private fun updateCustomerStatus(event: H5Event) {
        AppMethodBeat.i(5468);
        val status = event.params?.getString("status")
        // Only the exact strings "0" and "1" are accepted: "1" calls setAlive(true) and "0" calls
        // setAlive(false). Anything else, including a missing status (null), is only logged.
        if (status == "0" || status == "1") {
            val module = H5Manager.getInputBoardModule()
            module?.setAlive(status == "1")
        } else {
            H5LogUtil.logInfoWithTag("H5BridgeContext", " updateCustomerStatus: invalid status:$status")
        }

        AppMethodBeat.o(5468)
    }

    private fun onNewCustomerMsg() {
        AppMethodBeat.i(5465);
        val module = H5Manager.getInputBoardModule()
        // A new customer-service message dismisses the board, without any bridge reply.
        module?.dismiss()
        AppMethodBeat.o(5465)
    }


    private fun showInputBoard(event: H5Event, context: H5BridgeContext?) {
        AppMethodBeat.i(5472);
        val text = event.params?.getString("text")
        // When isPopUpKeyboard is missing, or params is null, popUp is false.
        val popUp = event.params?.getBoolean("isPopUpKeyboard") ?: false
        val module = H5Manager.getInputBoardModule()
        // The first callback answers this event with {"success": it}. The second callback pushes
        // height changes, and the third pushes sent messages, as page events through onEvent.
        module?.open(context?.getH5Context(), text, popUp, {
            AppMethodBeat.i(5447);
            val data = JSONObject()
            data.put("success", it)
            val response = ResponseData(0, null, data)
            context?.sendBridgeResult(event, response)
            AppMethodBeat.o(5447)
        }, { height ->
            AppMethodBeat.i(5451);
            onEvent(context?.getH5Context(), "event_native_inputBoardHeight", height)
            AppMethodBeat.o(5451)
        }, {
            AppMethodBeat.i(5455);
            onEvent(context?.getH5Context(), "event_native_sendMessage", it)
            AppMethodBeat.o(5455)
        })
        AppMethodBeat.o(5472)
    }

    private fun onEvent(context: H5Context?, event: String, data: String?) {
        AppMethodBeat.i(5476);
        // Example: for event_native_inputBoardHeight with data "300", toJsValue turns the text
        // into the JSON number 300, so the page runs
        // _YPP_JS_BRIDGE_.onEvent('event_native_inputBoardHeight', 300).
        val javaScript = String.format(JS_EVENT_COMMAND, event, toJsValue(data))
        // loadUrl runs later in the Runnable that is posted to the context. With a null context,
        // no script is sent and nothing is logged.
        context?.post(Runnable {
            context.loadUrl(javaScript)
            H5LogUtil.logInfoWithTag("H5BridgeContext", "sendToWeb onEvent:$javaScript")
        })
        AppMethodBeat.o(5476)
    }

    private fun toJsValue(data: String?): String {
        // When data parses as JSON it is written out again as a JSON literal. When parsing throws,
        // the raw text is written as a JSON string instead, so the script gets a quoted value.
        return try {
            JSON.toJSONString(JSON.parse(data))
        } catch (e: Exception) {
            JSON.toJSONString(data)
        }
    }

    companion object {
        const val ACTION_NATIVE_CLOSE_INPUTBOARD = "native_closeInputBoard"
        const val ACTION_NATIVE_SHOW_INPUTBOARD = "native_showInputBoard"
        const val ACTION_NATIVE_CLEAR_UNREAD = "native_clearUnread"
        const val ACTION_NATIVE_UPDATE_CUSTOMER_PAGE_STATUS = "native_updateCustomerServicePageStatus"
        const val ACTION_NATIVE_CUSTOMER_NEW_MSG = "native_onCustomerServiceNewMsg"


        const val REQUEST_CODE_INPUT_ALBUM = 3033
        const val REQUEST_CODE_INPUT_VIDEO = 3034
        const val REQUEST_CODE_INPUT_TAKE_VIDEO = 3035


        /**
         * The first %s is the event name inside single quotes. The second %s is the JSON value
         * from toJsValue. The call runs only if _YPP_JS_BRIDGE_ is defined on the page.
         */
        private var JS_EVENT_COMMAND = "javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', %s);"

    }
}
