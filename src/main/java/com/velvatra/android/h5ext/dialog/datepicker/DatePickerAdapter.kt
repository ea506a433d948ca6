/*
 * A wheel adapter that shows plain strings. The base class inflates the item layout, and getItem
 * then sets the text view to the string at index. The count is zero for a null list. getItemText
 * returns an empty string, so only getItem supplies the shown text.
 */
package com.velvatra.android.h5ext.dialog.datepicker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elralix.ui.widget.spinnerwheel.adapters.AbstractWheelTextAdapter
import com.velvatra.h5container.R

class DatePickerAdapter(context: Context?, dataSource: List<String>?) :
        AbstractWheelTextAdapter(context, R.layout.e, 0) {
    private var dates: List<String>? = null

    init {
        dates = dataSource
        setItemTextResource(R.id.r)
    }

    override fun getItemsCount(): Int {
        return dates?.size ?: 0
    }

    override fun getItem(index: Int, cachedView: View, parent: ViewGroup): View {
        val view = super.getItem(index, cachedView, parent)
        val countView = view.findViewById<TextView>(R.id.r)!!
        dates?.let {
            // index is expected to be within the list, since the wheel asks only for positions
            // below getItemsCount.
            val date = it[index]
            countView.text = date
        }
        return view
    }

    override fun getItemText(index: Int): CharSequence {
        return ""
    }
}
