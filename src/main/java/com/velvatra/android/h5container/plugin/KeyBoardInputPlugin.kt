/*
 * Shows a native text-input dialog when a page sends ui_showInput, and returns the text sent from
 * it as the bridge result for that event. Three fields keep state across dialogs: inputDialog
 * holds the current dialog, inputCache keeps text left unsent so it can prefill the next dialog,
 * and hasSended records whether the current dialog has already sent. showInputView tells the
 * hosting IH5Activity's input state handler that input is shown. The dismiss listener tells the
 * handler that input is hidden, 300 ms after dismissal.
 */
package com.velvatra.android.h5container.plugin

import android.content.DialogInterface
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5container.widget.IH5Activity
import com.velvatra.android.h5container.widget.InputDialogListener
import com.velvatra.android.h5container.widget.LiveInputDialog
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.android.h5container.widget.getInputStateHandler

class KeyBoardInputPlugin : H5SimplePlugin() {
    private var inputDialog: LiveInputDialog? = null
    /**
     * An empty string or null here means nothing is cached, so the next dialog falls back to the
     * page's value param.
     */
    private var inputCache: String? = null
    private var hasSended = false
    override fun handleEvent(context: H5BridgeContext?, event: H5Event?) {
        AppMethodBeat.i(5496);
        val action = event?.action
        when (action) {
            ACTION_UI_SHOW_INPUT -> {
                // The action can only equal ACTION_UI_SHOW_INPUT when event is non-null, because
                // the action was read through event?.action.
                showInputView(event!!, context)
            }
        }
        AppMethodBeat.o(5496)
    }

    override fun onPrepare(filter: H5EventFilter) {
        AppMethodBeat.i(5494);
        filter.addEvent(ACTION_UI_SHOW_INPUT)
        AppMethodBeat.o(5494)
    }

    private fun showInputView(event: H5Event, context: H5BridgeContext?) {
        AppMethodBeat.i(5497);
        val placeholder = event.params?.getString(KEY_PLACE_HOLDER)
        val maxLengthStr = event.params?.getString(KEY_MAX_LENGTH)
        val valueStr = event.params?.getString(KEY_DEFAULT_VALUE)
        var maxLength = 0
        val h5Context = h5Context
        // When the activity is not an IH5Activity, no dialog is shown and the event gets no reply.
        // A maxLength that is missing or not numeric, such as "abc", becomes 0.
        if (h5Context?.activity is IH5Activity) {
            (h5Context.activity as IH5Activity).getInputStateHandler().onInputShow()
            maxLength = maxLengthStr?.toIntOrNull() ?: 0
            showInputDialog(event, placeholder, valueStr, maxLength, context)
        }
        AppMethodBeat.o(5497)
    }


    fun showInputDialog(h5Event: H5Event, hint: String?, defaultValue: String?, maxLength: Int, context: H5BridgeContext?) {
        AppMethodBeat.i(5499);
        // This local shadows the field. Cached unsent text takes priority over defaultValue, for
        // example cache "hi" with value "x" prefills "hi".
        val inputCache = (if (TextUtils.isEmpty(inputCache)) defaultValue else inputCache)

        inputDialog = LiveInputDialog.newInstance(hint, maxLength, inputCache)
        // Reset for each new dialog, so that a send from an earlier dialog does not stop this
        // dialog's close handling.
        hasSended = false
        inputDialog?.setInputListener(object : InputDialogListener {

            override fun onSend(content: String) {
                AppMethodBeat.i(5485);
                // Empty content sends no reply and leaves hasSended false, so the dismiss listener
                // will still report and cache the text.
                if (!TextUtils.isEmpty(content)) {
                    hasSended = true
                    // Clearing the cache after a send makes the next dialog start from the page's
                    // value again.
                    this@KeyBoardInputPlugin.inputCache = ""
                    val params = com.alibaba.fastjson.JSONObject()
                    params[KEY_INPUT_VALUE] = content
                    val responseData = ResponseData(0, "", params)
                    context?.sendBridgeResult(h5Event, responseData)
                }
                AppMethodBeat.o(5485)
            }
        })
        inputDialog?.setDismissListener(DialogInterface.OnDismissListener { dialog ->
            AppMethodBeat.i(5490);
            // Only when nothing was sent: the trimmed text is pushed as a closeKeyboard event and
            // kept for the next dialog if it is non-empty, for example "  hi " becomes "hi".
            if (!hasSended) {
                val input = inputDialog?.getInputText() ?: ""
                val inputString = input.trim()
                context?.onEvent("closeKeyboard", inputString)
                if (!TextUtils.isEmpty(inputString)) {
                    this.inputCache = inputString
                }
            }

            inputDialog?.dismiss()
            inputDialog = null
            // The IH5Activity check is repeated after 300 ms, because the activity may have
            // changed during the delay.
            TaskUtil.postDelayed(Runnable {
                AppMethodBeat.i(5487);
                val h5Context = h5Context
                if (h5Context?.activity is IH5Activity) {
                    (h5Context.activity as IH5Activity).getInputStateHandler().onInputHide()
                }
                AppMethodBeat.o(5487)
            }, 300)
            AppMethodBeat.o(5490)
        })
        // The dialog is shown with the fragment manager of the bridge context's activity; when
        // that chain is null, null is passed.
        inputDialog?.showFragment(context?.context?.supportFragmentManager)
        AppMethodBeat.o(5499)
    }

    companion object {
        private const val KEY_PLACE_HOLDER = "placeholder"
        private const val KEY_MAX_LENGTH = "maxLength"
        private const val KEY_DEFAULT_VALUE = "value"
        private const val KEY_INPUT_VALUE = "inputValue"

        private const val ACTION_UI_SHOW_INPUT = "ui_showInput"
    }
}
