/*
 * A wheel adapter that shows H5City names. The base class inflates the item layout, and getItem
 * then writes the name of the entry at index into the text view. The item count follows the list
 * size and is zero when the list is null. getItemText returns an empty string, so the visible text
 * comes only from getItem.
 */
package com.velvatra.android.h5ext.dialog.addresspicker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elralix.ui.widget.spinnerwheel.adapters.AbstractWheelTextAdapter
import com.velvatra.h5container.R

class SpinnerWheelAdapter(context: Context?, dataSource: List<H5City>?) :
    AbstractWheelTextAdapter(context, R.layout.e, 0) {
    private var cities: List<H5City>? = null

    init {
        cities = dataSource
        setItemTextResource(R.id.r)
    }

    override fun getItemsCount(): Int {
        return cities?.size ?: 0
    }

    override fun getItem(index: Int, cachedView: View, parent: ViewGroup): View {
        val view = super.getItem(index, cachedView, parent)
        val countView = view.findViewById<TextView>(R.id.r)!!
        cities?.let {
            // index is expected to be below getItemsCount; no bounds check is made here.
            val city = it[index]
            countView.text = city.name
        }
        return view
    }

    override fun getItemText(index: Int): CharSequence {
        return ""
    }
}
