/*
 * Fetches the city list from the user-center API and rebuilds it as a two-level H5City tree for
 * the H5 address picker, copying only names, then hands the tree to the listener. The call is
 * asynchronous: setCallbackCityList returns before onSuccesses runs. The listener is called only
 * from onSuccesses.
 */
package com.ixrovio.h5container.module

import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.response.CityBean
import com.velvatra.android.h5ext.dialog.addresspicker.H5City
import com.velvatra.android.h5container.module.H5CallbackCityListener
import com.velvatra.android.h5container.module.H5CityListModule

class XxqH5CityListModule : H5CityListModule {

    override fun setCallbackCityList(listener: H5CallbackCityListener?) {

        UserCenterUserApi.getCityList().subscribe(object : XxqResultSubscriber<java.util.ArrayList<CityBean>>() {
            override fun onSuccesses(data: java.util.ArrayList<CityBean>?) {

                super.onSuccesses(data)

                // 构造调用h5的数据
                val childTest = java.util.ArrayList<H5City>()
                // Null data leaves childTest empty, and the listener still receives that empty
                // list.
                data?.let {
                    for (cityItem in it) {
                        val cityH5 = H5City()
                        cityH5.name = cityItem.name

                        val childCities = java.util.ArrayList<H5City>()
                        // Only one child level is copied, and at both levels name is the only
                        // field carried over.
                        for (child in cityItem.cities) {
                            val childCityH5 = H5City()
                            childCityH5.name = child.name
                            childCities.add(childCityH5)
                        }
                        cityH5.cities = childCities

                        childTest.add(cityH5)
                    }
                }

                listener?.onCityList(childTest)
            }
        })
    }
}
