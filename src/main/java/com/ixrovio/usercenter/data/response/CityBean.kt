package com.ixrovio.usercenter.data.response

import java.io.Serializable

/**
 * A place of the area list (/basic/get/areas): a province with its cities, or a city.
 */
class CityBean : Serializable {
    var name: String = ""
    var cities: ArrayList<CityBean> = ArrayList()
}
