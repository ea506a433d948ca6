package com.velvatra.android.h5container.plugin

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.module.H5CallbackCityListener
import com.velvatra.android.h5container.module.H5CityListModule
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5ext.dialog.addresspicker.SelectCityPickerDialog
import com.velvatra.android.h5ext.utils.H5LogUtil

/**
 * Handles ui_showAddressPicker by registering a callback on the city list module; the selected
 * province and city are returned to the page.
 */
class AddressPickerPlugin : H5SimplePlugin() {
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(5358)
        this.h5BridgeContext = bridgeContext

        this.h5Event = h5Event

        if (h5Event != null && h5Event.action == ACTION) {
            val h5CityListModule = H5Manager.getCityListModule()
            // endTrace must be called before the early return so that start and end trace calls
            // stay paired.
            if (h5CityListModule == null) {
                H5LogUtil.logError("AddressPickerPlugin, h5CityListModule is null")
                AppMethodBeat.o(5358)
                return
            }

            val params = h5Event.params
            // When params is null no listener is registered, so the page never receives a result.
            if (params != null) {
                // as? turns a non-string value into null instead of throwing.
                val selectedProvince = params["province"] as? String
                val selectedCity = params["city"] as? String
                h5CityListModule.setCallbackCityList(
                    CityListCallback(
                        selectedProvince,
                        selectedCity,
                        h5CityListModule,
                        bridgeContext,
                        h5Event
                    )
                )
            }
        }

        AppMethodBeat.o(5358)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        AppMethodBeat.i(5357)
        h5EventFilter.addEvent(ACTION)
        AppMethodBeat.o(5357)
    }

    private class CityListCallback(selectedProvince: String?,
                                   selectedCity: String?,
                                   val h5CityListModule: H5CityListModule,
                                   val h5BridgeContext: H5BridgeContext?,
                                   val h5Event: H5Event?) : H5CallbackCityListener {

    }

    private class CitySelectCallback : SelectCityPickerDialog.OnSelectCityListener {
        /**
         * This must be assigned before onCitySelected runs, because reading an unassigned lateinit
         * property throws.
         */
        lateinit var enclosingCallback: CityListCallback
        override fun onCitySelected(province: String?, city: String?) {
            AppMethodBeat.i(5351)
            // The result keys are selectedProvince and selectedCity. A null pick is sent as a null
            // value, not left out.
            val resultMap: MutableMap<String, Any?> = JSONObject()
            resultMap["selectedProvince"] = province
            resultMap["selectedCity"] = city
            val responseData = ResponseData(0, null, resultMap)
            enclosingCallback.h5BridgeContext?.sendBridgeResult(enclosingCallback.h5Event, responseData)
            AppMethodBeat.o(5351)
        }
    }

    companion object {
        private const val ACTION = "ui_showAddressPicker"
    }
}
