/*
 * Drives a sticky section header for a list whose adapter mixes String items, used as section
 * titles, with other items. The base callback decides when the header is shown and calls
 * bindHeader and moveHeader. This subclass fills in the title text. While the header is pushed, it
 * cross-fades the title colors of the floating header and the in-list header in opposite
 * directions over a range of 15dp.
 */
package com.bx.user.controler.relationship.fragment

import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.sticky.CustomerViewHeaderCallback
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.velvatra.lux.utils.dpToPx

class FollowStickyHeaderCallback(private val adapter: BXBaseAdapter, headView: View?) :CustomerViewHeaderCallback(headView){
    /**
     * 15dp converted to pixels on first use; the color fade spans this distance.
     */
    val maxStickHeadOffset by lazy { dpToPx(15f) }

    override fun isHeader(pos: Int): Boolean {
        AppMethodBeat.i(12291)
        val item = adapter.getItem(pos)
        // Any String item counts as a header row.
        val result = item is String
        AppMethodBeat.o(12291)
        return result
    }

    override fun bindHeader(recycleView: RecyclerView, headerView: View?, pos: Int) {
       AppMethodBeat.i(12294)
      headerView?.let {
          val header = headerView.findViewById<TextView>(R.id.tv_title)
          header?.let {
              val item = adapter.getItem(pos)
              // A non-String item yields null text through the safe cast.
              it.text = item as? String
          }
      }
        AppMethodBeat.o(12294)
    }

    override fun moveHeader(headView: View?, contactView: View?, offsetY: Int) {
          AppMethodBeat.i(12296)
        super.moveHeader(headView, contactView, offsetY)

        // Offsets above the range skip the color update and keep the last colors; negative offsets
        // always pass this check.
        if (offsetY > maxStickHeadOffset) {
            AppMethodBeat.o(12296)
            return
        }

        // 高度变化百分比
        val offsetRatio = Math.abs(offsetY).toFloat() / maxStickHeadOffset
        // Clamped so that large offsets hold the end colors. For example, with a 45px range and
        // offsetY -15, processRatio is 0.33 and hideRatio is 0.67.
        var processRatio = if (offsetRatio < 1) offsetRatio else 1f
        var hideRatio = 1 - processRatio

        val externalHeaderTitleView: TextView? = headView?.findViewById(R.id.tv_title)
        val innerHeaderTitleView: TextView? = contactView?.findViewById(R.id.tv_title)

            //颜色从 #FF999999 -> #FF1D9AFF
            val horizontalTextColor = ColorUtils.blendARGB(
                0xff999999.toInt(),
                0xff1d9aff.toInt(),
                hideRatio
            )
            // At offset 0 the floating title is fully blue and the in-list title grey; at the full
            // range the two colors have swapped.
            externalHeaderTitleView?.setTextColor(horizontalTextColor)
            innerHeaderTitleView?.setTextColor(
                ColorUtils.blendARGB(0xff999999.toInt(), 0xff1d9aff.toInt(), processRatio)
            )

          AppMethodBeat.o(12296)
    }
}
