/*
 * Exposes two native pickers to web pages: a date picker and a single-choice list picker.
 * onPrepare registers both action names with the event filter, and handleEvent sends each matching
 * event to its show method. Each show method builds a dialog, attaches a listener and shows it
 * through the activity's fragment manager. The chosen value reaches the page later, from the
 * listener, through sendBridgeValue with the same event, so the reply is asynchronous and tied to
 * the original call.
 */
package com.velvatra.android.h5container.plugin

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.util.sendBridgeValue
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5ext.dialog.datepicker.DatePickerDialog
import com.velvatra.android.h5ext.dialog.datepicker.SinglePickerDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DatePickerPlugin:H5SimplePlugin() {
    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(5390);
        // A null event or any other action falls through with nothing shown and no reply.
        when(h5Event?.action){
            DATE_PICKER_ACTION -> showDatePicker(h5Event,bridgeContext)
            CUSTOM_SINGLE_PICKER_ACTION -> showSingleDataPicker(h5Event,bridgeContext)
        }
        AppMethodBeat.o(5390);
    }

    private fun showDatePicker(h5Event: H5Event, bridgeContext: H5BridgeContext?) {
        AppMethodBeat.i(5391)
        val resultParamsKey = RESULT_PARAMS_KEY
        // When params is null or has no "date" entry, get yields null, and the nullable toString
        // turns it into the text "null", which the next check catches.
        val date = h5Event.params?.get("date").toString()
        // For example, a call with no date opens on today's date as yyyy-MM-dd in the device
        // locale, while a supplied date string is passed to the dialog unchanged.
        val formattedDate = if (TextUtils.isEmpty(date) || "null" == date)
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                            else date
        val datePicker = DatePickerDialog.newInstance(formattedDate)
        datePicker.setOnSelectDateListener(object : DatePickerDialog.OnSelectDateListener {
            override fun onDateSelected(date: String?) {
                AppMethodBeat.i(5381)
                bridgeContext?.apply {
                    sendBridgeValue(this, h5Event, resultParamsKey, date)
                }
                AppMethodBeat.o(5381)
            }
        })
        datePicker.showFragment(bridgeContext?.getContext()?.supportFragmentManager)
        AppMethodBeat.o(5391)
    }
    private fun showSingleDataPicker(h5Event: H5Event, bridgeContext: H5BridgeContext?) {
        AppMethodBeat.i(5393)
        val resultParamsKey = SINGLE_RESULT_PARAMS_KEY
        val items = h5Event.params?.get("items")
        // Only a JSON array is accepted; anything else, including a missing key, shows no dialog
        // and sends no reply.
        if(null!=items&&items is JSONArray){
            // The array is serialised and parsed back so that every element becomes a String
            // before it reaches the dialog.
            val list = JSON.parseArray(items.toJSONString(),String::class.java)
            val singlePickerDialog = SinglePickerDialog.newInstance(list as ArrayList<String>)
            singlePickerDialog.setOnSelectDataListener(object :SinglePickerDialog.OnSelectDataListener{
                override fun onDataSelected(date: String?) {
                    AppMethodBeat.i(5384)
                    bridgeContext?.apply {
                        sendBridgeValue(this, h5Event, resultParamsKey, date)
                    }
                    AppMethodBeat.o(5384)
                }
            })
            val fragmentManager = bridgeContext?.getContext()?.supportFragmentManager
            singlePickerDialog.showFragment(fragmentManager)
        }
        AppMethodBeat.o(5393)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        AppMethodBeat.i(5388);
        h5EventFilter.addEvent(DATE_PICKER_ACTION)//日期选择器
        h5EventFilter.addEvent(CUSTOM_SINGLE_PICKER_ACTION)//自定义选择器
        AppMethodBeat.o(5388);
    }
    companion object {
        const val DATE_PICKER_ACTION = "ui_showDatePicker"
        const val CUSTOM_SINGLE_PICKER_ACTION = "ui_showCustomSinglePicker"
        const val RESULT_PARAMS_KEY = "selectedDate"
        const val SINGLE_RESULT_PARAMS_KEY = "selectedValue"
    }
}
