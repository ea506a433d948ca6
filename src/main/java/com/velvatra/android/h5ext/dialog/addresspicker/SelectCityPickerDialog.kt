/*
 * A bottom dialog with two linked wheels: one for provinces and one for the cities of the selected
 * province. newInstance packs the list and the starting indices into arguments, and initData reads
 * them back, wires two buttons (one dismisses, one confirms), fills the province wheel and then
 * builds the city wheel. Turning the province wheel rebuilds the city wheel from that province's
 * nested list. Confirming passes the selected names to the listener and dismisses the dialog.
 * onStart sizes the window to full screen width and one third of the screen height.
 */
package com.velvatra.android.h5ext.dialog.addresspicker

import android.view.Gravity
import android.view.View
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.elralix.ui.widget.spinnerwheel.AbstractWheel
import com.elralix.ui.widget.spinnerwheel.OnWheelChangedListener
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView
import com.velvatra.h5container.R
import com.velvatra.lux.utils.LuxScreenUtil

class SelectCityPickerDialog : BaseDialogFragment() {

    companion object {
        // Argument keys read in readArguments()
        private const val CITIES = "CITIES"
        private const val PROVINCE_INDEX = "provinceIndex"
        private const val CITIES_INDEX = "citiesIndex"

        /**
         * Indices are stored as given and not range-checked; provinceIndex picks the starting
         * province and citiesIndex the starting city within it.
         */
        fun newInstance(cities: ArrayList<H5City>, provinceIndex: Int, citiesIndex: Int): SelectCityPickerDialog {
            return SelectCityPickerDialog().apply {
                arguments = android.os.Bundle().apply {
                    putSerializable(CITIES, cities)
                    putInt(PROVINCE_INDEX, provinceIndex)
                    putInt(CITIES_INDEX, citiesIndex)
                }
            }
        }
    }

    private var provinceWheel: WheelVerticalView? = null
    private var cityWheel: WheelVerticalView? = null

    /**
     * Starting selections only; once the dialog is shown, the current choice is read from the
     * wheels.
     */
    private var provinceIndex = 0
    private var citiesIndex = 0
    private var selectCityListener: OnSelectCityListener? = null
    private var provinceList: ArrayList<H5City> = arrayListOf()
    /**
     * Always the nested list of the province shown on the city wheel, or an empty list, so
     * getSelectedCityName indexes the same data the wheel displays.
     */
    private var cityList: ArrayList<H5City> = arrayListOf()

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.f
    }

    /**
     * readArguments must run first because both adapters are built from provinceList; the city
     * wheel is filled last so it follows provinceIndex.
     */
    override fun initData() {
        readArguments()

        rootView.findViewById<View>(R.id.H)!!.setOnClickListener(View.OnClickListener {
            dismiss()
        })
        rootView.findViewById<View>(R.id.I)!!.setOnClickListener(View.OnClickListener {
            onClickSure(it)
        })

        provinceWheel = rootView.findViewById(R.id.O)
        cityWheel = rootView.findViewById(R.id.L)

        val adapter = createAdapter(provinceList)
        provinceWheel?.setViewAdapter(adapter)
        // The listener is added after this line, so setting the initial item does not trigger
        // updateCities and citiesIndex is kept.
        provinceWheel?.currentItem = provinceIndex
        provinceWheel?.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: AbstractWheel?, oldValue: Int, newValue: Int) {
                // A new province always restarts the city wheel at its first entry, e.g. moving
                // from province 2 city 5 to province 3 shows that province's city 0.
                updateCities(newValue, 0)
            }

        })
        initCityWheel()
    }

    private fun onClickSure(view: View) {
        selectCityListener?.onCitySelected(getSelectedProvinceName(), getSelectedCityName())
        dismiss()
    }

    override fun onStart() {
        super.onStart()


        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val params = window.attributes
        params.dimAmount = getDimAmount()
        window.setGravity(gravity)
        window.setBackgroundDrawableResource(R.color.a)
        window.addFlags(getWindowFlags())
        window.setWindowAnimations(R.style.a)
        params.width = LuxScreenUtil.getScreenWidth()
        // Integer division, e.g. a 1920-pixel-high screen gives a 640-pixel-high window.
        params.height = LuxScreenUtil.getScreenHeight() / 3
        window.attributes = params
    }

    /**
     * Swaps the city wheel's adapter for the cities of the province at position and selects
     * citiesIndex among them.
     */
    private fun updateCities(position: Int, citiesIndex: Int) {
        // A position outside provinceList leaves the city wheel empty.
        cityList = provinceList.getOrNull(position)?.cities ?: arrayListOf()
        val adapter = createAdapter(cityList)
        cityWheel?.requestLayout()
        cityWheel?.setViewAdapter(adapter)
        cityWheel?.currentItem = citiesIndex
    }


    private fun createAdapter(data: List<H5City>): SpinnerWheelAdapter {
        return SpinnerWheelAdapter(context, data)
    }

    /**
     * Returns null when the current province has no cities, and falls back to index 0 if the wheel
     * view is missing.
     */
    fun getSelectedCityName(): String? {
        if (cityList.isEmpty()) {
            return null
        }
        return cityList[cityWheel?.currentItem ?: 0].name
    }

    fun getSelectedProvinceName(): String? {
        if (provinceList.isEmpty()) {
            return null
        }
        return provinceList[provinceWheel?.currentItem ?: 0].name
    }

    private fun initCityWheel() {
        updateCities(provinceIndex, citiesIndex)
    }

    fun setSelectCityListener(selectCityListener: OnSelectCityListener) {
        this.selectCityListener = selectCityListener
    }

    /**
     * Missing arguments, or a CITIES value that is not an ArrayList, leave an empty province list;
     * both indices default to 0 when absent.
     */
    private fun readArguments() {
        val args = arguments
        if (args == null) {
            provinceList = arrayListOf()
            return
        }
        provinceList = (args.getSerializable(CITIES) as? ArrayList<H5City>) ?: arrayListOf()
        provinceIndex = args.getInt(PROVINCE_INDEX, 0)
        citiesIndex = args.getInt(CITIES_INDEX, 0)
    }

    interface OnSelectCityListener {
        fun onCitySelected(province: String?, city: String?)
    }

}
