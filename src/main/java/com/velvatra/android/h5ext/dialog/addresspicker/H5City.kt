/*
 * Serializable tree node: a name plus nested entries, here provinces holding cities.
 */
package com.velvatra.android.h5ext.dialog.addresspicker

import java.io.Serializable

class H5City : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }

    var name: String = ""
    var cities: ArrayList<H5City> = arrayListOf()
}
