/*
 * Adapter for the timbre grid that highlights one row. The row whose layout position equals
 * selectedIndex gets bold text, a brighter color and its own background, and every other row gets
 * the plain style. selectItem moves the highlight and rebinds every row, so the old selection also
 * loses its style.
 */
package com.belvilio.gudu.erbian.home.ui

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.belvilio.gudu.erbian.home.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class SelectTimbreAdapter(selectIndex:Int) : BaseQuickAdapter<String,BaseViewHolder>(R.layout.e){

    var selectedIndex = selectIndex

    override fun convert(holder: BaseViewHolder, item: String?) {
        val view = holder.getView<TextView>(R.id.h) as TextView
        view.text = item
        if (holder.layoutPosition == selectedIndex) {
            view.setTextColor(Color.parseColor("#FFFFFFFF"))
            view.setTypeface(Typeface.DEFAULT_BOLD)
            view.setBackgroundResource(R.drawable.e)
        } else {
            view.setTextColor(Color.parseColor("#CCFFFFFF"))
            view.setTypeface(Typeface.DEFAULT)
            view.setBackgroundResource(R.drawable.d)
        }
    }

    fun selectItem(position: Int) {
        this.selectedIndex = position
        this.notifyDataSetChanged()
    }
}
