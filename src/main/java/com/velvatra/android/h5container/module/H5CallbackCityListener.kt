package com.velvatra.android.h5container.module

import com.velvatra.android.h5ext.dialog.addresspicker.H5City

/**
 * Told the city list that [H5CityListModule] fetched: the provinces, each with its cities.
 */
interface H5CallbackCityListener {
    fun onCityList(cities: ArrayList<H5City>)
}
